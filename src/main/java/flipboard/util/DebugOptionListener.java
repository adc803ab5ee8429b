/*
 * Opens DebugMenuActivity with only the held section's id under "sectionId". It adds no
 * "activityType" extra, unlike the extra debug option.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.DebugMenuActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Opens the debug menu for the section. */
final class DebugOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    DebugOptionListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The section id is read when the entry is clicked, not at construction.
        activity.startActivity(new Intent(activity, DebugMenuActivity.class).putExtra("sectionId", section.getSectionId()));
    }
}
