/*
 * Passes the held activity, section and item to SocialHelper.openShareActivity.
 * AddToMagazineListener makes the same call, so flipping and adding to a magazine lead to the same
 * screen.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Flips the item into a magazine. */
final class FlipOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    FlipOptionListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialHelper.openShareActivity(activity, section, item);
    }
}
