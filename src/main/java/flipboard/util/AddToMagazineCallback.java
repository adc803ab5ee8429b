package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;

/**
 * What Add to a magazine works with: the item, its service's context and the screen. The item is
 * added later, on the magazine picker or the magazine form.
 */
final class AddToMagazineCallback {
    final FeedItem item;
    final FeedItemContext itemContext;
    final FlipboardActivity activity;

    AddToMagazineCallback(FeedItem item, FeedItemContext itemContext, FlipboardActivity activity) {
        this.item = item;
        this.itemContext = itemContext;
        this.activity = activity;
    }
}
