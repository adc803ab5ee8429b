/*
 * Builds a user section for the item's author from the service id and the author's display name,
 * and opens it through SocialHelper.openSection with no extras.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.service.AccountService;
import flipboard.service.Section;

/** Opens the profile section of the item's author. */
final class ProfileOptionListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final FeedItem feedItem;
    final FeedItemContext itemContext;
    final AccountService accountService;

    ProfileOptionListener(FlipboardActivity activity, FeedItem feedItem, FeedItemContext itemContext, AccountService accountService) {
        this.activity = activity;
        this.feedItem = feedItem;
        this.itemContext = itemContext;
        this.accountService = accountService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id joins "user/", the service id, "/" and the author's display name; for service id
        // svc and author ann it reads user/svc/ann.
        String id = "user/" + itemContext.id + "/" + feedItem.authorDisplayName;
        // The same id string is passed as both the first and the third argument, and the display
        // name serves as the title.
        SocialHelper.openSection(new Section(id, feedItem.authorDisplayName, id, null, false), activity, null);
    }
}
