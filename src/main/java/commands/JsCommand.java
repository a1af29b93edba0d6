package commands;

import org.json.JSONObject;

/**
 * A script for the web view to run.
 */
public abstract class JsCommand {
    /**
     * The page's function that takes every event the app sends it: an event type and its data.
     */
    private static final String PAGE_FUNCTION = "window.onAndroidEvent";

    public abstract String getScript();

    protected static String callPage(String type, String data) {
        return PAGE_FUNCTION + '(' + JSONObject.quote(type) + ", " + JSONObject.quote(data) + ");";
    }
}
