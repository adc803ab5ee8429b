/*
 * A ResultToastCallback whose message is the shared_format string, filled with the user name and
 * built once in the constructor.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.model.FeedItem;

/** Tells the user whether the item was shared with the partner service. */
final class PartnerShareCallback extends ResultToastCallback {
    final FlipboardActivity activity;
    final String userName;
    final String userId;
    final FeedItem item;

    PartnerShareCallback(FlipboardActivity activity, String userName, String userId, FeedItem item) {
        // super must be the first statement, so the message is formatted from the parameters; the
        // fields are not yet assigned at this point.
        super(activity, activity.getString(StringRes.shared_format, userName));
        this.activity = activity;
        this.userName = userName;
        this.userId = userId;
        this.item = item;
    }
}
