/*
 * Payload for the page's "close" command, created by CommandPayload.of.
 */
package command;

public final class CloseCommand extends CommandPayload {
    public static final String TYPE = "close";

    public CloseCommand() {
        super(TYPE);
    }
}
