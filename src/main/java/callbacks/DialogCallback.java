package callbacks;

/**
 * The answer to the environment dialog: a URL from the list, or Cancel.
 */
public interface DialogCallback {
    void onCancel();

    void onUrlSelected(String url);
}
