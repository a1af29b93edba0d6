/*
 * Supplies Moxy with a new LandingViewState each time a view state is requested for
 * LandingPresenter.
 */
package com.cynevo.client.landing;

import home.LandingViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class LandingPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LandingViewState();
    }
}
