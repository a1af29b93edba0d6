/*
 * Hands out a new PermissionManager on each provide call, never a shared one.
 */
package permissions;

public final class PermissionModule {
    public static final class Provider {
        public static PermissionManager provide() {
            return new PermissionManager();
        }
    }
}
