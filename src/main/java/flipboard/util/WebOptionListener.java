/*
 * Dialog-row handler that ignores which row was clicked and opens the stored item's sourceURL in
 * the browser, using the stored activity.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;

/** Opens the item's page in the browser. */
final class WebOptionListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;

    WebOptionListener(FeedItem item, FlipboardActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.openInBrowser(activity, item.sourceURL);
    }
}
