/*
 * Static helpers that take a Context as their first argument: one tests the app's debuggable flag,
 * and one shows a short toast through the application context.
 */
package ui.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

public abstract class ContextUtils {
    public static final boolean isDebuggable(Context $this$isDebuggable) {
        return ($this$isDebuggable.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static final void showToast(Context $this$showToast, String message) {
        Toast.makeText($this$showToast.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
