/*
 * Zero-argument function that returns a new WVPresenter on each call; its shared instance serves
 * as the presenter factory for WebViewFragment's delegate.
 */
package webview;

import com.cynevo.client.main.webview.WVPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda implements Function0 {
    public static final PresenterFactory instance = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public final WVPresenter invoke() {
        return new WVPresenter();
    }
}
