/*
 * Handles the positive button of the follow dialog. It asks AppServices to follow the author on
 * the service named by the item context's id. A ResultToastCallback carries a "following" message
 * formatted with the author's display name.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.DialogListener;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** The follow dialog's Follow (or Subscribe) button: follows the item's author on its service. */
final class FollowConfirmListener extends DialogListener {
    final FeedItem followItem;
    final Section section;
    final FlipboardActivity activity;
    final FeedItemContext followContext;

    FollowConfirmListener(FeedItem followItem, Section section, FlipboardActivity activity, FeedItemContext followContext) {
        this.followItem = followItem;
        this.section = section;
        this.activity = activity;
        this.followContext = followContext;
    }

    @Override
    public void onPositiveButtonClicked(DialogFragment dialog) {
        // The toast text is formatted here, before the request is sent, from the author's display
        // name as it is at click time.
        AppServices.instance.follow(followContext.id, followItem.authorDisplayName, new ResultToastCallback(activity, activity.getString(StringRes.following_format, followItem.authorDisplayName)));
    }
}
