package flipboard.service;

import flipboard.json.JsonObject;

/** The answer of a magazine create or edit request. */
public interface MagazineEditListener {
    void onMagazineCreated(JsonObject result);

    void onMagazineFailed(String message);

    void cancel();
}
