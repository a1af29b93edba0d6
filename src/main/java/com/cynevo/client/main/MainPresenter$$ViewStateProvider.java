/*
 * Gives Moxy a new MainViewState for MainPresenter, so each presenter records its view commands in
 * a state of its own.
 */
package com.cynevo.client.main;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import presenter.MainViewState;

public class MainPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainViewState();
    }
}
