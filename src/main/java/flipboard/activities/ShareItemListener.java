/*
 * Checks whether the account service holds an account for the original item's service. If it does
 * not, the listener stores the item on the activity and starts the service login for a result;
 * otherwise it shows the share options at once.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/** Share: offers the share options, after a login to the item's service when it has none. */
final class ShareItemListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    ShareItemListener(FeedActivity activity, FeedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The service comes from getOriginal(), so the account check concerns the item's original
        // source, not a wrapper item.
        String service = item.getOriginal().service;
        if (activity.app.getAccountService().getAccount(service) == null) {
            activity.pendingShareItem = item;
            // Request code 1 identifies this login when its result returns to the activity, and
            // pendingShareItem holds the item until then.
            activity.startActivityForResult(new Intent(activity, ServiceLoginActivity.class).putExtra("service", service), 1);
        } else {
            SocialHelper.showShareOptions(item, activity.section, activity, null);
        }
        return true;
    }
}
