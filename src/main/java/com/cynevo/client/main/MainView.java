/*
 * Contract through which MainPresenter drives the main screen as a Moxy view. It covers fragment
 * navigation between home and web content, progress, dialogs, permissions, file picking and
 * starting or stopping the service. MainActivity implements every method.
 */
package com.cynevo.client.main;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import moxy.MvpView;

import permissions.PermissionListener;

import callbacks.DialogCallback;

public interface MainView extends MvpView {

    abstract class DefaultImpls {
        /**
         * Kotlin default-argument bridge. Bit 2 in the mask marks the second argument as omitted,
         * so mask 2 calls reloadUrlData(url, false). A non-null last argument means a super call,
         * which always throws.
         */
        public static void reloadUrlData$default(MainView mainView, String url, boolean reload, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reloadUrlData");
            }
            if ((mask & 2) != 0) {
                reload = false;
            }
            mainView.reloadUrlData(url, reload);
        }
    }

    void bindService();

    void close();

    void hideProgress();

    void observePermissions();

    void observeViewModel();

    void openExternalUrl(String url);

    void openWebFragment(String url);

    /**
     * When reloadUrlData is reached through DefaultImpls with the second argument omitted, reload
     * is false. MainActivity passes the flag on to WebViewView.loadUrl as clean.
     */
    void reloadUrlData(String url, boolean reload);

    void setPermissionListener(PermissionListener permsListener);

    void showCallbackDialog(DialogCallback callback);

    void showExitDialog();

    /**
     * MainActivity keeps filePathCallback until the picker result arrives and then clears it.
     */
    void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void showHomeFragment();

    void showProgress();

    void unbindService();
}
