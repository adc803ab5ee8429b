/*
 * Opens a section named after the item's source, with the id built as "source/" plus the source,
 * starting from the origin activity, and reports the click as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/** More from this section: opens the section of the item's source. */
final class MoreFromSectionListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;
    final Section section;
    final FlipboardActivity origin;

    MoreFromSectionListener(FeedActivity activity, FeedItem item, Section section, FlipboardActivity origin) {
        this.activity = activity;
        this.item = item;
        this.section = section;
        this.origin = origin;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // For source "x" the id is "source/x". It is passed twice to the Section constructor, and
        // the raw source serves as the title.
        String id = "source/" + item.source;
        SocialHelper.openSection(new Section(id, item.source, id, null, false), origin, null);
        return true;
    }
}
