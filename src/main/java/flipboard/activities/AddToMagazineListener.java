/*
 * A menu-click listener that hands its item and section to SocialHelper.addToSection, with the
 * feed screen as the context.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/** Add to magazine: offers the magazines and Flipboard to add the item to. */
final class AddToMagazineListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final Section section;
    final FeedItem item;

    AddToMagazineListener(FeedActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.addToSection(activity, section, item);
        // Returning true marks the click consumed, so no other handler runs for it.
        return true;
    }
}
