/*
 * Shows a list dialog of the environment URLs from resources. Tapping one passes that URL to the
 * callback, and Cancel calls onCancel.
 */
package callbacks;

import android.app.Activity;
import android.app.AlertDialog;

import com.cynevo.client.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * The environment dialog: the environments' URLs, and Cancel.
 */
public final class CallbackDialogHelper {
    private final Activity activity;

    public CallbackDialogHelper(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final void show(final DialogCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The same array fills the dialog items and serves the lookup by index, so which maps
        // straight to its URL.
        final String[] urls = this.activity.getResources().getStringArray(R.array.environment_urls);
        // Not cancelable, so back or an outside tap cannot close it without one of the two
        // callback answers.
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.environment_dialog_title)
                .setItems(urls, (dialog, which) -> callback.onUrlSelected(urls[which]))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .setCancelable(false)
                .show();
    }
}
