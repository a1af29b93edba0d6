package external;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Leaves the app for a page that opens in the browser, telling the user why.
 */
public final class ExitHelper {
    public final void exitWithMessage(Activity activity, String url, Function0<Unit> showMessage) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(showMessage, "showMessage");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        showMessage.invoke();
    }
}
