package command;

/**
 * What a page command asks for. The type is the name the page uses for it, both in its messages
 * and in the callbacks it gets back.
 */
public abstract class CommandPayload {
    private final String type;

    protected CommandPayload(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * The payload for a type the page sends, or null for a type the app does not know.
     */
    public static CommandPayload of(String type) {
        switch (type) {
            case StartServiceCommand.TYPE:
                return new StartServiceCommand();
            case StopCommand.TYPE:
                return new StopCommand();
            case CloseCommand.TYPE:
                return new CloseCommand();
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return this.type;
    }
}
