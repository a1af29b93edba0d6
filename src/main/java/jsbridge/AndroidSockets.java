/*
 * Bridge object that the page calls with a status name, which becomes a CallStatus and goes to the
 * presenter.
 */
package jsbridge;

import android.webkit.JavascriptInterface;

import call.CallStatus;

import kotlin.jvm.internal.Intrinsics;

import webclient.WVContract;

public final class AndroidSockets {
    private final WVContract presenter;

    public AndroidSockets(WVContract presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenter = presenter;
    }

    /**
     * The status is the name of a CallStatus.
     */
    @JavascriptInterface
    public final void onCallStatusChanged(String status) {
        // valueOf is case-sensitive and throws for a name that is not in CallStatus.
        this.presenter.onCallStatusChanged(CallStatus.valueOf(status));
    }
}
