package flipboard.io;

/** The states of a download, in order; every state after Loading is final. */
public enum LoadState {
    Waiting,
    Loading,
    Loaded,
    Failed
}
