package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.app.StringRes;
import flipboard.service.AppServices;
import flipboard.service.ResultState;

final class SignUpCompleteRunnable implements Runnable {
    final SignUpCallback parent;
    final ResultState state;
    final Object object;

    SignUpCompleteRunnable(SignUpCallback signUpCallback, ResultState resultState, Object object) {
        this.parent = signUpCallback;
        this.state = resultState;
        this.object = object;
    }

    /**
     * Every state other than SUCCEEDED is treated as a failure.
     */
    public final void run() {
        if (this.state == ResultState.SUCCEEDED) {
            if (this.parent.activity.launchFirstRun) {
                AppServices.instance.runInBackground(new SetupSignUpRunnable(this));
                return;
            }
            this.parent.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", this.parent.activity.invite));
            this.parent.activity.finish();
            return;
        }
        // The service is removed only while no user is logged in.
        if (!this.parent.activity.appServices.getAccountService().isLoggedIn()) {
            this.parent.activity.appServices.removeService(this.parent.request.getService());
        }
        String message = (String) this.object;
        // Any non-null message is shown, whatever the failure state. A null message falls back to
        // the generic text.
        if (message != null) {
            this.parent.activity.getNotifier().showError(message);
        } else {
            this.parent.activity.getNotifier().showError(this.parent.activity.getString(StringRes.createAccountFailed));
        }
    }
}
