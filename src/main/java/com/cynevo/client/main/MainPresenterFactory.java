/*
 * A zero-argument function that builds a MainPresenter with the dependency from
 * PresenterModule.Provider.provide(). MainActivity's Moxy delegate calls it when it needs a
 * presenter.
 */
package com.cynevo.client.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import di.PresenterModule;

final class MainPresenterFactory extends Lambda<MainPresenter> implements Function0<MainPresenter> {
    public static final MainPresenterFactory instance = new MainPresenterFactory();

    MainPresenterFactory() {
        super(0);
    }

    @Override
    public final MainPresenter invoke() {
        return new MainPresenter(PresenterModule.Provider.provide());
    }
}
