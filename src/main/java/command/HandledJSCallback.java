package command;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posted on the EventBus once a page command has been handled; the page is told of it.
 */
public final class HandledJSCallback {
    private final CommandPayload payload;

    public HandledJSCallback(CommandPayload payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.payload = payload;
    }

    public final CommandPayload getPayload() {
        return this.payload;
    }
}
