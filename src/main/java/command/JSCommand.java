package command;

import kotlin.jvm.internal.Intrinsics;

/**
 * A command from the page, posted on the EventBus for the call service.
 */
public final class JSCommand {
    private final CommandPayload payload;

    public JSCommand(CommandPayload payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.payload = payload;
    }

    public final CommandPayload getPayload() {
        return this.payload;
    }

    public final JSCommand copy(CommandPayload payload) {
        return new JSCommand(payload);
    }

    /**
     * Kotlin default-argument bridge: bit 1 in the mask keeps this command's payload.
     */
    public static JSCommand copy$default(JSCommand jsCommand, CommandPayload payload, int mask, Object handler) {
        if ((mask & 1) != 0) {
            payload = jsCommand.payload;
        }
        return jsCommand.copy(payload);
    }

    @Override
    public String toString() {
        return "JSCommand(payload=" + this.payload + ')';
    }
}
