package lifecycle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posted on the EventBus by the call service when it has started or stopped.
 */
public final class ServiceLifecycleEvent {
    private final State state;

    public enum State {
        STARTED,
        STOPPED
    }

    public ServiceLifecycleEvent(State state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
    }

    public final State getState() {
        return this.state;
    }
}
