/*
 * A menu-click listener that removes the item from the given section through the account service,
 * then finishes the feed screen it belongs to and consumes the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Delete: removes the item from the user's magazine and closes it. */
final class DeleteItemListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;
    final Section section;

    DeleteItemListener(FeedActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.app.getAccountService().removeItemFromSection(item, section);
        activity.finish();
        return true;
    }
}
