package com.cynevo.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cynevo.client.main.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import environment.EnvironmentProvider;

/**
 * Starts MainActivity as the launcher does. Debuggable, as in development, so that the root check
 * stays out of the way; the root-check tests turn that off.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void debuggable() {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    protected ActivityController<MainActivity> controller(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected MainActivity launch() {
        return controller(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    /** Opens the web screen on the URL, as a launch with it saved does. */
    protected MainActivity launchWeb(String url) {
        EnvironmentProvider.instance.get().saveUrl(url);
        return launch();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the app's IO work has brought the condition about. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static WebView webView(MainActivity activity) {
        Fragment fragment = shown(activity);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.web_view);
    }

    protected static String loadedUrl(MainActivity activity) {
        WebView webView = webView(activity);
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
