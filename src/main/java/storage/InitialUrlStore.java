/*
 * Singleton whose getStore wraps the environment's current preferences in a new UrlStore on every
 * call, so nothing is cached between calls.
 */
package storage;

import environment.EnvironmentProvider;

public final class InitialUrlStore {
    public static final InitialUrlStore INSTANCE = new InitialUrlStore();

    private InitialUrlStore() {
    }

    /**
     * The same URL that Environment.getSavedUrl reads.
     */
    public final UrlStore getStore() {
        return new UrlStore(EnvironmentProvider.instance.get().getPreferences());
    }
}
