/*
 * Bridge object whose postMessage the page calls with a JSON string. The type field picks a
 * CommandPayload, and a known type reaches the presenter wrapped in a JSCommand.
 */
package jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import command.CommandPayload;
import command.JSCommand;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import webclient.WVContract;

/**
 * The page's commands, as JSON messages with a type: {"type": "startService" | "stop" | "close"}.
 */
public final class CommunicationChannel {
    private final WVContract presenter;

    public CommunicationChannel(WVContract presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.presenter = presenter;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        try {
            // Bad JSON or a missing type throws JSONException, and an unknown type gives null;
            // both fall through to the warning.
            CommandPayload payload = CommandPayload.of(new JSONObject(message).getString("type"));
            if (payload != null) {
                this.presenter.handleJSCommand(new JSCommand(payload));
                // The return skips the warning for a message that was handled.
                return;
            }
        } catch (JSONException e) {
            // logged below
        }
        Log.w("CommunicationChannel", "Unknown message from the page: " + message);
    }
}
