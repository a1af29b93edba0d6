package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The call's mandatory permissions (microphone and camera), observed while the screen lives, and
 * the location permission a page's geolocation request needs.
 */
public final class PermissionManager {
    private static final int CALL_REQUEST_CODE = 1;
    private static final int LOCATION_REQUEST_CODE = 2;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final MutableLiveData<PermissionState> callState = new MutableLiveData<>();

    /**
     * The listener hears the current state of the call permissions, then each change. It replaces
     * the one observed before for the activity, which observes again at each start.
     */
    public final void observe(FragmentActivity activity, final PermissionListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.callState.setValue(stateOf(missing(activity, CALL_PERMISSIONS).size(), CALL_PERMISSIONS.length));
        this.callState.removeObservers(activity);
        this.callState.observe(activity, listener::onPermissionsResult);
    }

    /**
     * Requests the call permissions that are not granted.
     */
    public final void checkPermissions(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        List<String> missing = missing(activity, CALL_PERMISSIONS);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CALL_REQUEST_CODE);
        }
    }

    /**
     * Asks for location for a page's geolocation request; when it is granted already, the listener
     * hears so at once.
     */
    public final void bind(Activity activity, PermissionListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (missing(activity, LOCATION_PERMISSIONS).isEmpty()) {
            if (listener != null) {
                listener.onPermissionsResult(PermissionState.ALL_GRANTED);
            }
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
        }
    }

    /**
     * A location result goes to the listener, a call permission result to the observed state,
     * which changes only when it differs: a refusal is not asked again in a loop.
     */
    public final void handleResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        int denied = 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        PermissionState state = stateOf(denied, grantResults.length);
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (listener != null) {
                listener.onPermissionsResult(state);
            }
        } else if (requestCode == CALL_REQUEST_CODE && state != this.callState.getValue()) {
            this.callState.setValue(state);
        }
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static PermissionState stateOf(int denied, int all) {
        // An interrupted request has no results: nothing was granted.
        return denied == all ? PermissionState.DENIED : denied == 0 ? PermissionState.ALL_GRANTED : PermissionState.PARTIALLY_GRANTED;
    }
}
