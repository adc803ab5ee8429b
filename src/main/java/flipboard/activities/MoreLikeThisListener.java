/*
 * Opens a section keyed by the item's id with "related/" in front, titled with the item's title,
 * starting from the origin activity.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/** More like this: opens the section of items related to this one. */
final class MoreLikeThisListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;
    final FlipboardActivity origin;

    MoreLikeThisListener(FeedActivity activity, FeedItem item, FlipboardActivity origin) {
        this.activity = activity;
        this.item = item;
        this.origin = origin;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // An item with id "42" gives "related/42", used as both the first and third Section
        // argument.
        String id = "related/" + item.id;
        SocialHelper.openSection(new Section(id, item.title, id, null, false), origin, null);
        return true;
    }
}
