/*
 * Removes the item from the held section through the account service, looked up at click time.
 * HideOptionListener makes the same call.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** Removes the item from the user's own section. */
final class RemoveOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    RemoveOptionListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the item and the section come from construction; the dialog and the chosen index
        // are not read.
        AppServices.instance.getAccountService().removeItemFromSection(item, section);
    }
}
