/*
 * A Lazy initializer that returns the MainViewModel from ViewModelModule.Provider.provide().
 * MainActivity runs it on the first getViewModel call.
 */
package com.cynevo.client.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import viewmodel.MainViewModel;
import viewmodel.ViewModelModule;

final class ViewModelFactory extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final ViewModelFactory instance = new ViewModelFactory();

    ViewModelFactory() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return ViewModelModule.Provider.provide();
    }
}
