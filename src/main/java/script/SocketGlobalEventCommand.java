/*
 * Same as SocketEventCommand, but for a SocketGlobalEvent: its raw data goes to callPage under the
 * name socketGlobalEvent.
 */
package script;

import commands.JsCommand;
import socket.SocketGlobalEvent;

public final class SocketGlobalEventCommand extends JsCommand {
    private final SocketGlobalEvent event;

    public SocketGlobalEventCommand(SocketGlobalEvent event) {
        this.event = event;
    }

    @Override
    public String getScript() {
        return callPage("socketGlobalEvent", this.event.getData());
    }
}
