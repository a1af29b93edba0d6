package foreground;

import command.JSCommand;

/**
 * The start command the call service runs for.
 */
public final class ForegroundCommandHolder {
    private final JSCommand command;

    public ForegroundCommandHolder(JSCommand command) {
        this.command = command;
    }

    public final JSCommand getCommand() {
        return this.command;
    }
}
