/*
 * Payload for the page's "startService" command, created by CommandPayload.of.
 */
package command;

public final class StartServiceCommand extends CommandPayload {
    public static final String TYPE = "startService";

    public StartServiceCommand() {
        super(TYPE);
    }
}
