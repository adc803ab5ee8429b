/*
 * Opens CreateMagazineActivity with the section's id under "sid". It is started for a result, so
 * the calling activity hears back when the form closes.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.CreateMagazineActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Edits the magazine the user owns. */
final class EditOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    EditOptionListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 142 is the request code this activity's onActivityResult receives when the form
        // finishes.
        activity.startActivityForResult(new Intent(activity, CreateMagazineActivity.class).putExtra("sid", section.getSectionId()), 142);
    }
}
