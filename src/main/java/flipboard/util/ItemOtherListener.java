/*
 * Opens the share dialog for the item. No activity is stored; it is recovered from the dialog's
 * context at click time.
 */
package flipboard.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/** The item options' share outside the app; the activity is the dialog's. */
final class ItemOtherListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final Section section;

    ItemOtherListener(FeedItem item, Section section) {
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AndroidUtil.getActivity unwraps ContextWrappers until it reaches an Activity, and the
        // cast requires that activity to be a FragmentActivity.
        SocialHelper.showShareDialog(item, section, (FragmentActivity) AndroidUtil.getActivity(((Dialog) dialog).getContext()));
    }
}
