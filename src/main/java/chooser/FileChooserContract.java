package chooser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

/**
 * The system file picker for a page's file input: the page's params give the picker's intent and
 * read the files it returns.
 */
public final class FileChooserContract extends ActivityResultContract<WebChromeClient.FileChooserParams, Uri[]> {
    @Override
    public Intent createIntent(Context context, WebChromeClient.FileChooserParams input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return input.createIntent();
    }

    @Override
    public Uri[] parseResult(int resultCode, Intent intent) {
        return WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
    }
}
