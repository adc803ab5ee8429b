/*
 * Removes the item from the held section through the account service, the same call
 * RemoveOptionListener makes. Hiding and removing therefore have the same effect here.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** Hides the item from the section. */
final class HideOptionListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    HideOptionListener(FeedItem item, Section section, FlipboardActivity activity) {
        this.item = item;
        this.section = section;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AppServices.instance is looked up at click time rather than stored at construction.
        AppServices.instance.getAccountService().removeItemFromSection(item, section);
    }
}
