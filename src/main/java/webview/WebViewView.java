/*
 * The command set the presenter side sends to the web view screen; WebViewState implements it to
 * queue and relay commands, and WebViewFragment implements it to act on them.
 */
package webview;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import commands.JsCommand;
import moxy.MvpView;
import permissions.PermissionListener;

public interface WebViewView extends MvpView {
    void checkGeolocationPermission(PermissionListener permissionListener);

    void executeJs(JsCommand jsCommand);

    void finishActivity();

    void loadUrl(String url, boolean forceReload);

    void onShowFileChooser(ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void saveInitialUrl();

    void showDebugToast(String text);

    void startBrowserIntent(String url);

    void startMailIntent(String email);

    void startService();

    void stopService();

    abstract class DefaultImpls {
        // Bit 2 of the mask means forceReload was omitted and defaults to false
        public static void loadUrl$default(WebViewView webViewView, String url, boolean forceReload, int mask, Object handler) {
            // A non-null handler is refused, so the helper serves only direct calls.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadUrl");
            }
            // Example: mask 2 with forceReload true still loads with false, while mask 0 keeps the
            // passed value.
            if ((mask & 2) != 0) {
                forceReload = false;
            }
            webViewView.loadUrl(url, forceReload);
        }
    }
}
