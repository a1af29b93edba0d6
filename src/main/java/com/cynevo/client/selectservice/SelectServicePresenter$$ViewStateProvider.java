/*
 * Supplies Moxy with a new SelectServiceViewState whenever the SelectServicePresenter's view state
 * is requested.
 */
package com.cynevo.client.selectservice;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import selectservice.SelectServiceViewState;

public class SelectServicePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SelectServiceViewState();
    }
}
