/*
 * A zero-argument function object used as a Lazy initializer. Each invoke builds a new
 * ServiceConnector; MainActivity passes the shared instance to LazyKt.lazy.
 */
package com.cynevo.client.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import presenter.ServiceConnector;

final class ActivityHelperProvider extends Lambda<ServiceConnector> implements Function0<ServiceConnector> {
    public static final ActivityHelperProvider instance = new ActivityHelperProvider();

    ActivityHelperProvider() {
        super(0);
    }

    @Override
    public final ServiceConnector invoke() {
        return new ServiceConnector();
    }
}
