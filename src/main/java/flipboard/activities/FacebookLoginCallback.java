package flipboard.activities;

import flipboard.service.ServiceAccount;

/** The answer to the login with the facebook account's token: like an account creation, it ends the first run. */
final class FacebookLoginCallback extends AccountCreatedCallback {
    final ServiceAccount account;

    FacebookLoginCallback(FirstRunActivity activity, ServiceAccount account) {
        super(activity, true);
        this.account = account;
    }
}
