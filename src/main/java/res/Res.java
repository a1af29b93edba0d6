/*
 * Exposes string resource ids as constants: the exit_* texts fill the close-app dialog and the
 * exit toast, while SIGN_IN and SIGN_UP hold page addresses.
 */
package res;

import com.cynevo.client.R;

/**
 * The main screen's string resources.
 */
public final class Res {
    public static final int TITLE = R.string.exit_title;
    public static final int POSITIVE = R.string.exit_positive;
    public static final int NEGATIVE = R.string.exit_negative;
    public static final int MESSAGE = R.string.exit_message;
    public static final int TOAST_MESSAGE = R.string.exit_toast;
    public static final int SIGN_IN = R.string.sign_in_url;
    public static final int SIGN_UP = R.string.sign_up_url;
}
