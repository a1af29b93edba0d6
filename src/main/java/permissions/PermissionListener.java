/*
 * Callback through which a PermissionState result is delivered to its caller.
 */
package permissions;

public interface PermissionListener {
    void onPermissionsResult(PermissionState state);
}
