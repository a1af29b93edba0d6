/*
 * Wraps WebView so that one presenter gets the page's navigation, error, permission, file-chooser
 * and new-window events, and scripts from JsCommand objects can run on the page. attachPresenter
 * must be called before content loads. It turns on JavaScript, DOM storage, geolocation and
 * multiple windows, and installs a client and a chrome client that forward to the presenter.
 * executeCommand evaluates a command's script and ignores its result.
 */
package com.cynevo.client.base.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynevo.client.main.webview.WVPresenter;

import commands.JsCommand;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's web view: it hands the page's events to the presenter and runs its scripts.
 */
public final class ITHWebView extends WebView {

    public ITHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces both clients, so only the last presenter attached gets events.
     */
    public final void attachPresenter(final WVPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Multiple windows must be on for WebView to call onCreateWindow below when a page asks
        // for a new window.
        settings.setSupportMultipleWindows(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                presenter.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The two overloads cover newer and older WebView versions. The presenter gets
                // whichever of request or URL was given, and returning true stops the load.
                return presenter.shouldOverrideUrlLoading(view, request, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return presenter.shouldOverrideUrlLoading(view, null, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                presenter.onReceivedError(request, error);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                presenter.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                presenter.onPermissionRequest(request);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return presenter.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            /**
             * The new window is not opened here: the link that asked for it goes to the presenter.
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The hit test reports what was under the user's touch. Its extra is the link's
                // URL, or null when nothing was hit.
                WebView.HitTestResult result = view.getHitTestResult();
                presenter.onCreateWindow(result != null ? result.getExtra() : null);
                // Returning false tells WebView that no window was created, so resultMsg is never
                // sent.
                return false;
            }
        });
    }

    public final void executeCommand(JsCommand command) {
        Intrinsics.checkNotNullParameter(command, "command");
        // With a null callback, the script's return value is dropped.
        evaluateJavascript(command.getScript(), null);
    }
}
