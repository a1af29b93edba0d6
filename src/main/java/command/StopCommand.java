/*
 * Payload for the page's "stop" command, created by CommandPayload.of.
 */
package command;

public final class StopCommand extends CommandPayload {
    public static final String TYPE = "stop";

    public StopCommand() {
        super(TYPE);
    }
}
