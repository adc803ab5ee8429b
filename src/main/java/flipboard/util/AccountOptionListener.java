/*
 * Opens ServiceLoginActivity for the item's service, passed as the "service" extra, when any
 * option of the dialog is clicked.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** Opens the login of the item's service, to link or change that account. */
final class AccountOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    AccountOptionListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every option starts the same login; only the item's service goes into the intent.
        activity.startActivity(new Intent(activity, ServiceLoginActivity.class).putExtra("service", item.service));
    }
}
