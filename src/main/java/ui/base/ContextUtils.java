package ui.base;

import android.content.Context;
import android.widget.Toast;

public abstract class ContextUtils {
    public static final boolean isDebuggable(Context $this$isDebuggable) {
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        return ($this$isDebuggable.getApplicationInfo().flags & 2) != 0;
    }

    public static final void showToast(Context $this$showToast, String message) {
        Toast.makeText($this$showToast.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
