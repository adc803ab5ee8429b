/*
 * A menu-click listener that opens the social card for its item, passing the feed screen's current
 * section as both section arguments and null as the last, and consumes the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;

/** Commentary: opens the item's social card. */
final class CommentaryListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    CommentaryListener(FeedActivity activity, FeedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.openSocialCard(item, activity.section, activity.section, null);
        return true;
    }
}
