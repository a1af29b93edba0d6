package security;

/**
 * Tells whether the device is rooted. The check may take a while: call it off the main thread.
 */
public interface RootChecker {
    boolean isRooted();
}
