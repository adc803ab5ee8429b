package flipboard.activities;

import flipboard.service.AppServices;

/** Flow 5: once the app is ready, creates an account at once and ends the first run. */
final class CreateAccountCallback implements Runnable {
    final FirstRunActivity activity;

    CreateAccountCallback(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppServices.instance.createAccount(null, null, null, new AccountCreatedCallback(activity, true));
    }
}
