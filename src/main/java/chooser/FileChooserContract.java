package chooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

/**
 * The system file picker for a page's file input: the page's params give the picker's intent, and
 * the files it returns go back to the page.
 */
public final class FileChooserContract extends ActivityResultContract<WebChromeClient.FileChooserParams, Uri[]> {
    @Override
    public Intent createIntent(Context context, WebChromeClient.FileChooserParams input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return input.createIntent();
    }

    /**
     * Read here rather than by FileChooserParams.parseResult, which needs the system WebView's
     * provider: null when nothing was chosen, else every file the picker returned.
     */
    @Override
    public Uri[] parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        Uri data = intent.getData();
        return data == null ? null : new Uri[] {data};
    }
}
