/*
 * Answers the question whether likes should be shared on Facebook. Either button stores the choice
 * under "implicit_share_facebook" and tells the Facebook settings that the key changed. Either
 * button then goes on with the like, or with the unlike when doLike is false, through
 * SocialHelper.performLike. The like or unlike goes ahead whichever answer is chosen.
 */
package flipboard.util;

import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListener;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.Section;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

/** "Share likes on Facebook?": keeps the answer in the Facebook settings, then likes the item. */
final class ImplicitShareListener extends DialogListener {
    final SharedPreferences prefs;
    final FeedItemContext itemContext;
    final FeedItem item;
    final boolean doLike;
    final FlipboardActivity activity;
    final Section section;

    ImplicitShareListener(SharedPreferences prefs, FeedItemContext itemContext, FeedItem item, boolean doLike, FlipboardActivity activity, Section section) {
        this.prefs = prefs;
        this.itemContext = itemContext;
        this.item = item;
        this.doLike = doLike;
        this.activity = activity;
        this.section = section;
    }

    private void answer(boolean share) {
        // commit writes synchronously, so the new value is stored before Settings.onChange and
        // performLike run.
        prefs.edit().putBoolean("implicit_share_facebook", share).commit();
        // The change notice comes after the write so that anything reacting to it reads the new
        // value.
        Settings.onChange(Facebook.class, "implicit_share_facebook");
        SocialHelper.performLike(itemContext, item, doLike, activity, section);
    }

    @Override
    public void onPositiveButtonClicked(DialogFragment dialog) {
        answer(true);
    }

    @Override
    public void onNegativeButtonClicked(DialogFragment dialog) {
        answer(false);
    }
}
