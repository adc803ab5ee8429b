/*
 * Does no following itself. It passes the activity, item, service account and section to
 * SocialHelper.showFollowDialog, which opens the follow dialog for the item's author. The dialog
 * and the chosen index are not read.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;

/** Asks whether to follow the item's author on the linked service. */
final class FollowOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem feedItem;
    final ServiceAccount serviceAccount;
    final Section section;

    FollowOptionListener(FlipboardActivity activity, FeedItem feedItem, ServiceAccount serviceAccount, Section section) {
        this.activity = activity;
        this.feedItem = feedItem;
        this.serviceAccount = serviceAccount;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialHelper.showFollowDialog(activity, feedItem, serviceAccount, section);
    }
}
