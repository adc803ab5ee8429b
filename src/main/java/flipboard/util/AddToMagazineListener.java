package flipboard.util;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Lets the user choose a magazine to add the item to, or leads to the magazine form when there is none. */
final class AddToMagazineListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem feedItem;
    final AddToMagazineCallback callback;

    AddToMagazineListener(Section section, FeedItem feedItem, AddToMagazineCallback callback) {
        this.section = section;
        this.feedItem = feedItem;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialHelper.openShareActivity(callback.activity, section, feedItem);
    }
}
