/*
 * Opens the item's detail link through AndroidUtil.openUrl, which sends an ACTION_VIEW intent that
 * any app handling the URL may take. The dialog and the index are ignored.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Opens the item's detail link. */
final class DetailOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    DetailOptionListener(FlipboardActivity activity, FeedItem item, Section section) {
        this.activity = activity;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.openUrl(activity, item.getDetailLink());
    }
}
