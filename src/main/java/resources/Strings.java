package resources;

import com.cynevo.client.R;

/**
 * The web screen's string resources.
 */
public final class Strings {
    public static final int mailToast = R.string.mail_toast;
    public static final int browserToast = R.string.browser_toast;
}
