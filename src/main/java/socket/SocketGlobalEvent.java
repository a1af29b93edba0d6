package socket;

/**
 * A message from the call's socket, posted on the EventBus for the page.
 */
public final class SocketGlobalEvent {
    private final String data;

    public SocketGlobalEvent(String data) {
        this.data = data;
    }

    public final String getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "SocketGlobalEvent(data=" + this.data + ')';
    }
}
