package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;

/** Tells the user whether the item was added to the magazine. */
final class AddToMagazineCallback extends ResultToastCallback {
    final FeedItem item;
    final FeedItemContext itemContext;
    final FlipboardActivity activity;

    AddToMagazineCallback(FeedItem item, FeedItemContext itemContext, FlipboardActivity activity) {
        super(activity, activity.getString(StringRes.added_to_magazine_format, item.title));
        this.item = item;
        this.itemContext = itemContext;
        this.activity = activity;
    }
}
