/*
 * Click handler that ignores the dialog and the row index and hands its stored activity, section
 * and item to SocialHelper.shareToService.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Shares the item on its own service. */
class ShareSocialListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    ShareSocialListener(FeedItem item, FlipboardActivity activity, Section section) {
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructor takes item, activity, section, while shareToService is called as
        // activity, section, item.
        SocialHelper.shareToService(activity, section, item);
    }
}
