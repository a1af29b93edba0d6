/*
 * Bridge object that the page calls to close the current screen; each closeScreen call hands a new
 * CloseScreenEvent to the presenter.
 */
package jsbridge;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

import navigation.CloseScreenEvent;

import webclient.WVContract;

public final class Navigation {
    private final WVContract presenter;

    public Navigation(WVContract presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenter = presenter;
    }

    @JavascriptInterface
    public final void closeScreen() {
        this.presenter.onNavigationEvent(new CloseScreenEvent());
    }
}
