package com.cynevo.client.base.webview;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The web view's events, as ITHWebView hands them to its presenter.
 */
public interface WebViewClientListener {
    void onPageFinished(WebView view, String url);

    /**
     * Either the request or the url is given, the other is null.
     */
    boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request, String url);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onPermissionRequest(PermissionRequest request);

    void onReceivedError(WebResourceRequest request, WebResourceError error);

    void onCreateWindow(String url);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
