package flipboard.service;

import flipboard.json.JsonObject;

/** Links the service account the server answered a service login with, then tells the caller. */
final class ServiceLoginCallback implements ServiceCallback {
    final AppServices services;
    final ServiceCallback callback;

    ServiceLoginCallback(AppServices services, ServiceCallback callback) {
        this.services = services;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject result) {
        services.addServiceAccount(new ServiceAccount(result.getObject("account")));
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
