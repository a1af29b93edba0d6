package com.cynevo.client.base.view;

import moxy.MvpPresenter;
import moxy.MvpView;

/**
 * Base of the app's presenters.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    /**
     * Called by the hosting screen each time it starts, before the view itself is attached.
     */
    public void onViewAttached() {
    }
}
