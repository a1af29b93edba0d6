/*
 * Holds one shared instance, reached through Companion.getInstance as Kotlin code reaches a
 * companion object; clear resets its state.
 */
package store;

import lifecycle.ServiceLifecycleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The call service's lifecycle state, cleared when the service is destroyed.
 */
public final class ServiceLifecycleManager {
    public static final Companion Companion = new Companion(null);
    private static final ServiceLifecycleManager instance = new ServiceLifecycleManager();
    /**
     * Null until set, and null again after clear.
     */
    private ServiceLifecycleEvent.State state;

    public final void clear() {
        this.state = null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final ServiceLifecycleManager getInstance() {
            return ServiceLifecycleManager.instance;
        }
    }
}
