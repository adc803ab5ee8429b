/*
 * When chosen, it puts a plain-text clip on the system clipboard, with the item's source URL as
 * the text and its title as the label, then shows a short notice from the copied string. The
 * dialog and the chosen index are not read.
 */
package flipboard.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.Toaster;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Copies the item's link to the clipboard. */
final class CopyOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    CopyOptionListener(FlipboardActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clipboard service comes from the activity held at construction, so that activity
        // must still be usable when the option is picked.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title is only the clip's label; what gets pasted is item.sourceURL.
        clipboard.setPrimaryClip(ClipData.newPlainText(item.title, item.sourceURL));
        Toaster.show(activity, activity.getString(StringRes.copied));
    }
}
