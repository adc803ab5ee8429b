/*
 * Queues text lines for errors and crashes and writes each to the main log when flushed, then
 * empties the queue; every method locks the one shared instance.
 */
package flipboard.io;

import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** Collects errors and crashes to report, and hands them to the log when flushed. */
public final class PageTracker {
    public static final PageTracker instance = new PageTracker();
    final List<String> pending = new ArrayList<>();

    public synchronized void trackError(Throwable t) {
        pending.add("error " + t);
    }

    public synchronized void trackCrash(Thread thread, Throwable t, boolean flushNow) {
        pending.add("crash in " + thread.getName() + ": " + t);
        if (flushNow) {
            // With flushNow the crash is logged before trackCrash returns.
            flush(true);
        }
    }

    public synchronized void flush(boolean force) {
        for (String entry : pending) {
            Logger.MAIN.info("page tracker: %s", entry);
        }
        pending.clear();
    }
}
