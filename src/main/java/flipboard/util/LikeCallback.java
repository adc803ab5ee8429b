package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.Toaster;
import flipboard.json.JsonObject;
import flipboard.model.FeedItemContext;
import flipboard.service.ServiceCallback;

/** The server's answer to a like: a refusal is reported to the user (the item undoes the like). */
final class LikeCallback implements ServiceCallback {
    final boolean doLike;
    final FlipboardActivity activity;
    final FeedItemContext itemContext;

    LikeCallback(boolean doLike, FlipboardActivity activity, FeedItemContext itemContext) {
        this.doLike = doLike;
        this.activity = activity;
        this.itemContext = itemContext;
    }

    @Override
    public void onSuccess(JsonObject result) {
    }

    @Override
    public void onFailure(String message) {
        Toaster.show(activity, StringUtil.format(activity.getString(StringRes.like_error_message), itemContext.getName()));
    }
}
