package flipboard.model;

import flipboard.json.JsonObject;
import flipboard.service.AppServices;
import flipboard.service.ServiceCallback;

/** A like sent to the server: a refusal undoes it on the item, then the caller hears the answer. */
final class LikeRequest implements ServiceCallback, Runnable {
    final FeedItem item;
    final boolean doLike;
    final ServiceCallback callback;

    LikeRequest(FeedItem item, boolean doLike, ServiceCallback callback) {
        this.item = item;
        this.doLike = doLike;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(String message) {
        AppServices.instance.runOnMainThread(this);
        if (callback != null) {
            callback.onFailure(message);
        }
    }

    @Override
    public void run() {
        item.setLiked(!doLike);
    }
}
