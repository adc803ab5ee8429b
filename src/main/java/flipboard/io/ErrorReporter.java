package flipboard.io;

import android.app.Activity;

import flipboard.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event report with a type and key/value pairs, submitted through the log; also the reports of
 * unwanted conditions and of a failed first-run launch.
 */
public final class ErrorReporter {
    final String type;
    final Map<String, Object> values = new LinkedHashMap<>();
    public final long startTime = System.currentTimeMillis();
    public long duration;

    public ErrorReporter(String type) {
        this.type = type;
    }

    public ErrorReporter put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public void submit() {
        Logger.MAIN.info("report %s %s, %d ms", type, values, duration);
    }

    public static void reportUnwanted(String key) {
        Logger.MAIN.warn("unwanted: %s", key);
    }

    /** Reports that the first run could not be launched from the activity. */
    public static void report(Activity activity) {
        Logger.MAIN.error("first run launch failed in %s", activity.getClass().getSimpleName());
    }
}
