package flipboard.service;

import flipboard.json.JsonObject;

/** The answer of a server request, delivered on a background thread. */
public interface ServiceCallback {
    void onSuccess(JsonObject result);

    void onFailure(String message);
}
