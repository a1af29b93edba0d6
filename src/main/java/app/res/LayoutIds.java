/*
 * Exposes the close-app dialog's layout resource id as a constant.
 */
package app.res;

import com.cynevo.client.R;

public final class LayoutIds {
    public static final int dialogCloseApp = R.layout.dialog_close_app;
}
