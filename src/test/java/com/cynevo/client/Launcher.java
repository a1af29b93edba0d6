/*
 * Builds MainActivity from a launcher or VIEW intent and polls the main looper until the start has
 * settled. It then prints the fragment in the container, the web view's last URL, the visible
 * texts and the dialogs still showing, and where the app went if it closed.
 */
package com.cynevo.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevo.client.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, as Android does: from the launcher, or with -Dlink=URL
 * as a VIEW link. Once the main looper and the app's IO work have settled, it prints what the
 * screen shows. Not a test: mvn -B -q test -Dtest=Launcher [-Dlink=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws InterruptedException {
        // An empty property, the default, means a launcher start.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress_main);
        // At most 1000 rounds of about 10 ms each; after that, whatever is on screen is printed
        // anyway.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A link start ends either with a screen in the container or with the activity
            // finishing, so the progress view alone is not enough to stop on.
            boolean linkDone = link.isEmpty() || activity.isFinishing() || screen(activity) != null;
            if (progress.getVisibility() != View.VISIBLE && linkDone) {
                break;
            }
            // Sleeping gives the app's background threads time to post their results for the next
            // idle.
            Thread.sleep(10);
        }
        Fragment fragment = screen(activity);
        System.out.println("Screen: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
        WebView webView = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.web_view);
        if (webView != null) {
            System.out.println("Web view loads: " + shadowOf(webView).getLastLoadedUrl());
        }
        System.out.println("Texts on screen: " + texts(activity.getWindow().getDecorView()));
        // The list keeps dialogs that were shown before and closed since, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        if (activity.isFinishing()) {
            // The activity started before finishing, such as a browser VIEW intent, shows where
            // the app went.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("The app closed" + (next == null ? "" : ", opening " + next.getDataString()) + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Collects non-empty TextView texts depth-first, parent before children; a view that is not
     * VISIBLE drops itself and its whole subtree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
