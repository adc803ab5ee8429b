package flipboard.activities;

import flipboard.service.ServiceAccount;

/** The answer to the login with the facebook account's token: it goes on as an account creation. */
final class FacebookLoginCallback extends AccountCreatedCallback {
    final ServiceAccount account;

    FacebookLoginCallback(FirstRunActivity activity, ServiceAccount account) {
        super(activity, false);
        this.account = account;
    }
}
