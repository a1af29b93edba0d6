/*
 * A zero-argument function object used as MainActivity's Lazy initializer for its permission
 * manager. Each invoke returns PermissionModule.Provider.provide(), and the lazy runs it at most
 * once per activity.
 */
package com.cynevo.client.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import permissions.PermissionManager;
import permissions.PermissionModule;

final class PermissionManagerProvider extends Lambda<PermissionManager> implements Function0<PermissionManager> {
    public static final PermissionManagerProvider instance = new PermissionManagerProvider();

    PermissionManagerProvider() {
        super(0);
    }

    @Override
    public final PermissionManager invoke() {
        return PermissionModule.Provider.provide();
    }
}
