package flipboard.service;

/** How a request to the server ended. */
public enum ResultState {
    SUCCEEDED,
    FAILED,
    FAILED_WITH_MESSAGE
}
