package flipboard.io;

/** Records a named event. */
public final class EventLogger {
    public static void logEvent(String event) {
        UsageTracker.log.info("event %s", event);
    }
}
