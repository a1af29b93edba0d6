package jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The page's analytics events, written to the log.
 */
public final class AndroidAnalytics {
    @JavascriptInterface
    public final void logEvent(String name, String params) {
        Log.i("AndroidAnalytics", name + ' ' + params);
    }
}
