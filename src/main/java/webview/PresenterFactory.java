package webview;

import com.cynevo.client.main.webview.WVPresenter;

import e3.a_2;
import f3.n_2;

final class PresenterFactory extends n_2 implements a_2 {
    /**
     * One shared factory instance; each invoke still creates a new WVPresenter.
     */
    public static final PresenterFactory instance = new PresenterFactory();

    PresenterFactory() {
        super(0);
    }

    @Override
    public final WVPresenter invoke() {
        return new WVPresenter();
    }
}
