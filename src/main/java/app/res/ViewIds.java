/*
 * Plain constants copied from the generated R ids, for use with findViewById.
 */
package app.res;

import com.cynevo.client.R;

/**
 * The close-app dialog's views.
 */
public final class ViewIds {
    public static final int tvSupTitle = R.id.tvSupTitle;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvMessage = R.id.tvMessage;
    public static final int tvCancel = R.id.tvCancel;
}
