/*
 * Turns a SocketEvent into page script by passing its data, unquoted, to callPage under the name
 * socketEvent.
 */
package script;

import commands.JsCommand;
import socket.SocketEvent;

public final class SocketEventCommand extends JsCommand {
    private final SocketEvent event;

    public SocketEventCommand(SocketEvent event) {
        this.event = event;
    }

    @Override
    public String getScript() {
        return callPage("socketEvent", this.event.getData());
    }
}
