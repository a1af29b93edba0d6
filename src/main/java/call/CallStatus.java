package call;

/**
 * The call's status: WAITING_STARTED while the service waits for the call, then what the page
 * reports.
 */
public enum CallStatus {
    WAITING_STARTED,
    CONNECTING,
    IN_CALL,
    ENDED
}
