package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Links the service account the server answered a service login with, then tells the caller. A
 * login to the app's own "flipboard" service signs the app's account in as that user.
 */
final class ServiceLoginCallback implements ServiceCallback {
    final AppServices services;
    final String service;
    final ServiceCallback callback;

    ServiceLoginCallback(AppServices services, String service, ServiceCallback callback) {
        this.services = services;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if ("flipboard".equals(service)) {
            services.getAccountService().logIn(result.getObject("account"), false);
        } else {
            services.addServiceAccount(new ServiceAccount(result.getObject("account")));
        }
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
