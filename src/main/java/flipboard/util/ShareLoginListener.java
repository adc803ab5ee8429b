/*
 * Dialog listener for a log-in-to-share prompt: the positive button starts a login with
 * likeContext's id and passes this object as the result listener. The login result then comes back
 * to onLoginResult.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListener;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.Section;

/** "Log in to share": OK logs in to the service, then offers where to add the item. */
final class ShareLoginListener extends DialogListener implements LoginResultListener {
    final FlipboardActivity activity;
    final FeedItemContext likeContext;
    final Section section;
    final FeedItem item;

    ShareLoginListener(FlipboardActivity activity, FeedItemContext likeContext, Section section, FeedItem item) {
        this.activity = activity;
        this.likeContext = likeContext;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onPositiveButtonClicked(DialogFragment dialog) {
        activity.startLogin(likeContext.id, this);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        // Only a successful login goes on to SocialHelper.addToSection with the stored section and
        // item. When loggedIn is false nothing happens, so the user gets no further prompt.
        if (loggedIn) {
            SocialHelper.addToSection(activity, section, item);
        }
    }
}
