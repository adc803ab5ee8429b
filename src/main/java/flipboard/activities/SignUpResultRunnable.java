package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.StringRes;
import flipboard.service.AppServices;
import flipboard.service.ResultState;

/**
 * Runs on the main thread with the createAccount outcome. Any state other than the three handled
 * ones does nothing.
 */
final class SignUpResultRunnable implements Runnable {
    final SignUpResultCallback parent;
    final ResultState state;
    final AppServices services;
    final Object object;

    SignUpResultRunnable(SignUpResultCallback signUpResultCallback, ResultState resultState, AppServices appServices, Object object) {
        this.parent = signUpResultCallback;
        this.state = resultState;
        this.services = appServices;
        this.object = object;
    }

    public final void run() {
        switch (this.state) {
            case SUCCEEDED:
                // commit() writes the flag synchronously, before any other step.
                this.services.prefs.edit().putBoolean("abtest_14_fl_account_created", true).commit();
                // "progress" matches the tag passed with the dialog in SignUpClickListener.
                DialogFragment progress = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (progress != null) {
                    progress.dismiss();
                }
                // With launchFirstRun the activity is not finished here. The background runnable
                // takes over.
                if (this.parent.parent.activity.launchFirstRun) {
                    AppServices.instance.runInBackground(new CompleteSignUpRunnable(this));
                    return;
                }
                // The invite goes back to the caller.
                this.parent.parent.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", this.parent.parent.activity.invite));
                this.parent.parent.activity.finish();
                return;
            case FAILED:
            case FAILED_WITH_MESSAGE:
                String message = (String) this.object;
                DialogFragment progressFragment = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (progressFragment != null) {
                    progressFragment.dismiss();
                }
                // The server message is shown only for FAILED_WITH_MESSAGE with a non-null
                // message. Otherwise the generic text is shown.
                if (message == null || this.state != ResultState.FAILED_WITH_MESSAGE) {
                    this.parent.parent.activity.getNotifier().showError(this.parent.parent.activity.getResources().getString(StringRes.createAccountFailed));
                    return;
                } else {
                    this.parent.parent.activity.getNotifier().showError(message);
                    return;
                }
            default:
                return;
        }
    }
}
