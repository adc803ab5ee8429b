package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** The item options' share on the item's own service. */
final class ItemSocialListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    ItemSocialListener(FeedItem item, FlipboardActivity activity, Section section) {
        this.item = item;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialHelper.shareToService(activity, section, item);
    }
}
