package flipboard.io;

import java.util.LinkedHashMap;
import java.util.Map;

/** A usage event with properties; post records a named event at once. */
public final class UsageEvent {
    final String type;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public UsageEvent(String type) {
        this.type = type;
    }

    public UsageEvent set(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public static void post(String type, Object extra) {
        UsageTracker.log.info("%s %s", type, extra);
    }
}
