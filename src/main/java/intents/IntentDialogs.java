/*
 * Asks the user in an OK/Cancel dialog before leaving the app. showMailDialog sends with
 * ACTION_SENDTO and showBrowserDialog opens with ACTION_VIEW, and the dialog shows the raw address
 * or URL. OK starts the intent, and when no installed app handles it, onFail runs instead. Cancel
 * only closes the dialog.
 */
package intents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cynevo.client.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks before a link from the page leaves the app for the mail app or the browser.
 */
public final class IntentDialogs {

    public final void showMailDialog(Activity activity, String email, Function0<Unit> onFail) {
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        // The string is parsed as is, so the intent's scheme is whatever the page's link carried.
        show(activity, R.string.mail_dialog_title, email, new Intent(Intent.ACTION_SENDTO, Uri.parse(email)), onFail);
    }

    public final void showBrowserDialog(Activity activity, String url, Function0<Unit> onFail) {
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        show(activity, R.string.browser_dialog_title, url, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), onFail);
    }

    /**
     * Without an activity (the screen is gone) nothing is asked.
     */
    private final void show(final Activity activity, int title, String target, final Intent intent, final Function0<Unit> onFail) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(target)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The intent starts only on OK, and an ActivityNotFoundException from a
                    // missing handler goes to onFail instead of crashing.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        onFail.invoke();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
