package socket;

/**
 * A message from the call's socket, posted on the EventBus for the page.
 */
public final class SocketEvent {
    private final String data;

    public SocketEvent(String data) {
        this.data = data;
    }

    public final String getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "SocketEvent(data=" + this.data + ')';
    }
}
