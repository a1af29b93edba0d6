package com.cynevo.client;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's Application. Its Companion hands the application context to the parts that have no
 * context of their own (the presenters, the call service, the service connector).
 */
public final class ITHApplication extends Application {
    public static final Companion Companion = new Companion(null);
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final Context getContext() {
            Context context = ITHApplication.context;
            Intrinsics.checkNotNull(context);
            return context;
        }
    }
}
