package flipboard.util;

/** FULL: free to read; COUNTED: readable and counted toward the limit; NONE: the limit is reached. */
public enum MeteringState {
    NONE,
    COUNTED,
    FULL
}
