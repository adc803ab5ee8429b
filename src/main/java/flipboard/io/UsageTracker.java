package flipboard.io;

import flipboard.util.Logger;

/** Records named usage events through the "usage" logger. */
public final class UsageTracker {
    static final Logger log = Logger.getLogger("usage");

    public static void track(String event) {
        log.info("%s", event);
    }
}
