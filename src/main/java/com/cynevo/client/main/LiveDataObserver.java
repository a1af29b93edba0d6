/*
 * Adapts a Kotlin one-argument function into an androidx Observer, so each LiveData value goes
 * straight to that function. Equality and hashing follow the wrapped function, not the adapter
 * object.
 */
package com.cynevo.client.main;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;
import kotlin.Unit;

final class LiveDataObserver<T> implements Observer<T>, FunctionAdapter {
    private final Function1<? super T, Unit> function;

    LiveDataObserver(Function1<? super T, Unit> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(T t) {
        this.function.invoke(t);
    }

    /**
     * Another observer counts as equal when it is also a FunctionAdapter wrapping an equal
     * function, so wrapping the same function twice gives equal observers.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
