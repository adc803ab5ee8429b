package flipboard.util;

/** Log levels in order; a logger drops messages below its own level. CUSTOM lets all through. */
public enum LogLevel {
    CUSTOM,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
