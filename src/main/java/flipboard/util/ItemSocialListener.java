package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** The item options' share on the item's own service. */
final class ItemSocialListener extends ShareSocialListener {
    ItemSocialListener(FeedItem item, FlipboardActivity activity, Section section) {
        super(item, activity, section);
    }
}
