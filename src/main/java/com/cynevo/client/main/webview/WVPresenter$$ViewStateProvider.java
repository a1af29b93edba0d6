/*
 * Supplies Moxy with a fresh WebViewState each time the WVPresenter's view state is requested.
 */
package com.cynevo.client.main.webview;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import webview.WebViewState;

public class WVPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new WebViewState();
    }
}
