/*
 * Follows a magazine section. It first marks the held section as followed locally, then asks
 * AppServices to follow it on the "flipboard" service by its remote id. A ResultToastCallback
 * carries a message naming the section's title.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** Follows the magazine section. */
final class FollowSectionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem feedItem;
    final FeedItemContext itemContext;
    final Section section;
    final AccountService accountService;

    FollowSectionListener(FlipboardActivity activity, FeedItem feedItem, FeedItemContext itemContext, Section section, AccountService accountService) {
        this.activity = activity;
        this.feedItem = feedItem;
        this.itemContext = itemContext;
        this.section = section;
        this.accountService = accountService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the request is sent, so the section already reads as followed
        // while the request is pending.
        section.setFollowed(true);
        // The service name is the fixed "flipboard" here, whereas FollowConfirmListener uses the
        // item context's id.
        AppServices.instance.follow("flipboard", section.getRemoteId(), new ResultToastCallback(activity, activity.getString(StringRes.following_format, section.getTitle(activity))));
    }
}
