package flipboard.service;

import flipboard.json.JsonObject;

/** Hands the server's answer to a magazine create or edit to its MagazineEditListener. */
final class MagazineRequestCallback implements ServiceCallback {
    final MagazineEditListener listener;

    MagazineRequestCallback(MagazineEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonObject result) {
        listener.onMagazineCreated(result);
    }

    @Override
    public void onFailure(String message) {
        listener.onMagazineFailed(message);
    }
}
