package flipboard.io;

import android.content.Intent;

/** Records how a screen was started. */
public final class AnalyticsService {
    public static void trackIntent(Intent intent) {
        UsageTracker.log.info("intent %s", intent);
    }
}
