package session;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The call session: the callback that is told of it, dropped when the session is reset.
 */
public final class SessionManager {
    public static final Companion Companion = new Companion(null);
    private static final SessionManager instance = new SessionManager();
    private Function0<Unit> callback;

    public final void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final SessionManager getInstance() {
            return SessionManager.instance;
        }
    }
}
