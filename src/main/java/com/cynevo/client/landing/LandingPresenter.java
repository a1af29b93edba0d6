/*
 * Presenter for the landing screen. Its two actions send a navigation command with a Res
 * destination to the attached LandingView. The command goes through getViewState(), the Moxy
 * view-state proxy, rather than through the view object itself.
 */
package com.cynevo.client.landing;

import res.Res;

import com.cynevo.client.base.view.BasePresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import home.LandingView;

import moxy.InjectViewState;

@InjectViewState
public final class LandingPresenter extends BasePresenter<LandingView> {

    private static final String tag = LandingPresenter.class.getSimpleName();

    public static final class LandingPresenterCompanion {
        public LandingPresenterCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private LandingPresenterCompanion() {
        }
    }
    public static final LandingPresenterCompanion companion = new LandingPresenterCompanion(null);

    /**
     * Both actions only forward a resource identifier; what navigate does with it is decided by
     * the LandingView implementation.
     */
    public final void showSignIn() {
        getViewState().navigate(Res.SIGN_IN);
    }

    public final void showSignUp() {
        getViewState().navigate(Res.SIGN_UP);
    }
}
