package usecase;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Deletes what the pages stored: all web storage and all cookies.
 */
public final class ClearWebStorageAndCookiesUseCase {
    public final void execute() {
        WebStorage.getInstance().deleteAllData();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
