package flipboard.util;

/** How the user left the metering roadblock. */
public enum MeteringAction {
    subscribe,
    signIn
}
