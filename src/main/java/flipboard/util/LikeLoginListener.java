/*
 * Runs the log-in-then-like flow. OK starts a login for the item's service, with this object as
 * the result listener. A successful login goes on to checkImplicitFacebookShare with a like.
 * Cancel clears the item's liked flag.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListener;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.Section;

/** "Log in to like": OK logs in to the item's service and then likes it; Cancel leaves it unliked. */
final class LikeLoginListener extends DialogListener implements LoginResultListener {
    final FeedItem item;
    final FeedItemContext itemContext;
    final FlipboardActivity activity;
    final Section section;

    LikeLoginListener(FeedItem item, FeedItemContext itemContext, FlipboardActivity activity, Section section) {
        this.item = item;
        this.itemContext = itemContext;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public void onPositiveButtonClicked(DialogFragment dialog) {
        // Passing this makes onLoginResult below the point where the flow resumes after login.
        activity.startLogin(itemContext.id, this);
    }

    @Override
    public void onNegativeButtonClicked(DialogFragment dialog) {
        item.setLiked(false);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        // A failed login leaves the item untouched; in this class only Cancel resets the liked
        // flag.
        if (loggedIn) {
            // The true is doLike, so the resumed action is always a like, never an unlike.
            SocialHelper.checkImplicitFacebookShare(itemContext, item, true, activity, section);
        }
    }
}
