package flipboard.activities;

import flipboard.service.AppServices;
import flipboard.service.ResultState;
import flipboard.service.ServiceAccount;
import flipboard.util.ItemBindable;

/**
 * Unlike SignUpResultCallback, this ignores result and uses AppServices.instance. It keeps the
 * account so a failure can remove its service.
 */
final class SignUpCallback implements ItemBindable {
    final CreateAccountActivity activity;
    final ServiceAccount request;

    SignUpCallback(CreateAccountActivity createAccountActivity, ServiceAccount serviceAccount) {
        this.activity = createAccountActivity;
        this.request = serviceAccount;
    }

    public final void onStateChanged(Object result, Object state, Object message) {
        AppServices.instance.runOnMainThread(new SignUpCompleteRunnable(
                this,
                (ResultState) state,
                message));
    }
}
