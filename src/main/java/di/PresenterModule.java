/*
 * Supplies a new ClearWebStorageAndCookiesUseCase on each call to provide; nothing is cached.
 */
package di;

import usecase.ClearWebStorageAndCookiesUseCase;

public final class PresenterModule {
    public static final class Provider {
        public static ClearWebStorageAndCookiesUseCase provide() {
            return new ClearWebStorageAndCookiesUseCase();
        }
    }
}
