/*
 * Opens the item's link through AndroidUtil from the feed activity and consumes the menu click;
 * nothing is stored.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.AndroidUtil;

/** Open link: opens the item's page. */
final class OpenLinkListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    OpenLinkListener(FeedActivity activity, FeedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        AndroidUtil.openUrl(activity, item.getLink());
        // Returning true marks the click as consumed, so the menu does no further handling of it.
        return true;
    }
}
