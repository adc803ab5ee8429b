/*
 * Takes the server's answer to a login or sign-up: success hands the account JSON to
 * AccountService.logIn with the sign-up flag and then reports SUCCEEDED; failure reports FAILED or
 * FAILED_WITH_MESSAGE with the message.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.ItemBindable;

/**
 * Turns the server's answer to a sign-up or login into the account and tells the caller
 * (appServices, ResultState, message).
 */
final class AccountResultCallback implements ServiceCallback {
    final AppServices services;
    final ItemBindable<AppServices, ResultState, String> callback;
    final boolean signUp;

    AccountResultCallback(AppServices services, ItemBindable<AppServices, ResultState, String> callback, boolean signUp) {
        this.services = services;
        this.callback = callback;
        this.signUp = signUp;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // The account is taken before the caller is told, so the caller already sees the user
        // logged in.
        services.getAccountService().logIn(result.getObject("account"), signUp);
        callback.onStateChanged(services, ResultState.SUCCEEDED, null);
    }

    @Override
    public void onFailure(String message) {
        // A null message gives FAILED; any message, even an empty one, gives FAILED_WITH_MESSAGE.
        callback.onStateChanged(services, message == null ? ResultState.FAILED : ResultState.FAILED_WITH_MESSAGE, message);
    }
}
