package script;

import command.CommandPayload;
import commands.JsCommand;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Tells the page that its command has been handled, with the state it ended in.
 */
public final class JSCallbackCommand extends JsCommand {
    private final CommandPayload payload;
    private final String state;

    public JSCallbackCommand(CommandPayload payload, String state) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(state, "state");
        this.payload = payload;
        this.state = state;
    }

    /**
     * Kotlin default-argument constructor: bit 2 in the mask gives the default state, "handled".
     */
    public JSCallbackCommand(CommandPayload payload, String state, int mask, DefaultConstructorMarker marker) {
        this(payload, (mask & 2) != 0 ? "handled" : state);
    }

    public final String getState() {
        return this.state;
    }

    @Override
    public String getScript() {
        // The data is JSON text: {"type": the command's type, "state": its state}.
        return callPage("callback", "{\"type\":" + JSONObject.quote(this.payload.getType()) + ",\"state\":" + JSONObject.quote(this.state) + '}');
    }
}
