package flipboard.util;

import android.app.Activity;
import android.content.Intent;

/** Leaves an activity for the next screen. */
public final class ActivityHelper {
    final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Starts the intent and finishes the activity. */
    public void launch(Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }
}
