/*
 * Builds an author section id from the item's service and author name and opens that section from
 * the origin activity. The menu click is reported as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/** More from this author: opens the author's section. */
final class MoreFromAuthorListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final Section section;
    final FeedItem item;
    final FlipboardActivity origin;

    MoreFromAuthorListener(FeedActivity activity, Section section, FeedItem item, FlipboardActivity origin) {
        this.activity = activity;
        this.section = section;
        this.item = item;
        this.origin = origin;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // For service "s" and author "A" the id is "author/s/A". The same string is passed as the
        // Section's first and third argument, with the author name as its title.
        String id = "author/" + item.service + "/" + item.authorDisplayName;
        SocialHelper.openSection(new Section(id, item.authorDisplayName, id, null, false), origin, null);
        return true;
    }
}
