package flipboard.activities;

import android.content.Intent;
import android.view.View;

final class DebugMenuClickListener implements View.OnClickListener {
    final DebugMenuActivity activity;

    DebugMenuClickListener(DebugMenuActivity debugMenuActivity) {
        this.activity = debugMenuActivity;
    }

    /**
     * Opens another DebugMenuActivity with activityType 4, carrying over this activity's
     * sectionId.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, DebugMenuActivity.class);
        intent.putExtra("activityType", 4);
        intent.putExtra("sectionId", this.activity.sectionId);
        this.activity.startActivity(intent);
    }
}
