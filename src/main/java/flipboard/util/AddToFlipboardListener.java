/*
 * Saves the stored item through SocialHelper.saveItem when its dialog entry is chosen. The dialog
 * and the chosen index are not read, so it behaves the same at any list position.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Saves the item to the user's Flipboard. */
final class AddToFlipboardListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    AddToFlipboardListener(FeedItem item, FlipboardActivity activity, Section section) {
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the item reaches the save call; the activity and section held here are not passed
        // on.
        SocialHelper.saveItem(item);
    }
}
