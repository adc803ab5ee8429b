/*
 * Click handler for a share-options row. It ignores both the dialog and the clicked index, and
 * always passes its stored item, section and activity to SocialHelper.showShareDialog.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Shares the item outside the app, through the share dialog. */
final class ShareOtherListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    ShareOtherListener(FeedItem item, Section section, FlipboardActivity activity) {
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because which is ignored, the row this listener fires for depends only on where it sits
        // in the options list.
        SocialHelper.showShareDialog(item, section, activity);
    }
}
