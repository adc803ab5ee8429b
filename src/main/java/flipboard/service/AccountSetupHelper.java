package flipboard.service;

import android.app.Activity;

import flipboard.activities.FirstRunActivity;

/**
 * Runs the pending setup of a new user behind the progress dialog, then goes on with the first
 * run.
 */
public final class AccountSetupHelper implements Runnable {
    final Activity activity;

    AccountSetupHelper(Activity activity) {
        this.activity = activity;
    }

    public static void start(Activity activity) {
        activity.showDialog(FirstRunActivity.dialogId);
        AppServices.instance.runWhenReady(new AccountSetupHelper(activity));
    }

    @Override
    public void run() {
        activity.removeDialog(FirstRunActivity.dialogId);
        if (activity instanceof FirstRunActivity) {
            ((FirstRunActivity) activity).doneSelecting(null);
        }
    }
}
