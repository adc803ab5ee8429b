package flipboard.util;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.CreateMagazineActivity;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** Adds the item to the user's magazine, or opens the magazine form when there is none. */
final class AddToMagazineListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem feedItem;
    final AddToMagazineCallback callback;

    AddToMagazineListener(Section section, FeedItem feedItem, AddToMagazineCallback callback) {
        this.section = section;
        this.feedItem = feedItem;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountService account = AppServices.instance.getAccountService();
        if (account.getMagazines().isEmpty()) {
            callback.activity.startActivity(new Intent(callback.activity, CreateMagazineActivity.class));
        } else {
            AppServices.instance.call("/addItem", new JsonObject().put("item", feedItem.id).put("section", account.getMagazines().get(0).id), callback);
        }
    }
}
