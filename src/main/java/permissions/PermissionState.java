/*
 * Outcome of a permission check: every, some, or none of the permissions granted.
 */
package permissions;

public enum PermissionState {
    ALL_GRANTED,
    PARTIALLY_GRANTED,
    DENIED
}
