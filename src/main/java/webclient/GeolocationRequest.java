package webclient;

import android.webkit.GeolocationPermissions;

import kotlin.jvm.internal.Intrinsics;

/**
 * A page's pending geolocation prompt, answered once the permission result is known.
 */
public final class GeolocationRequest {
    private final String origin;
    private final GeolocationPermissions.Callback callback;

    public GeolocationRequest(String origin, GeolocationPermissions.Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.origin = origin;
        this.callback = callback;
    }

    public final void respond(boolean allow) {
        // Not retained: the page asks again on its next request.
        this.callback.invoke(this.origin, allow, false);
    }
}
