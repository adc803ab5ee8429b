/*
 * Starts composing a comment on the item, passing the feed activity and its current section, and
 * consumes the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/** Reply: writes a comment on the item. */
final class ReplyItemListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    ReplyItemListener(FeedActivity activity, FeedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The section is read from the activity at click time, not when the listener is built.
        SocialHelper.startCompose(item, activity, activity.section);
        return true;
    }
}
