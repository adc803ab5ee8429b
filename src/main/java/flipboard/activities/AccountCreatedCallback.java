package flipboard.activities;

import flipboard.app.StringRes;
import flipboard.service.AppServices;
import flipboard.service.ResultState;
import flipboard.util.ActivityHelper;
import flipboard.util.FirstRunLauncher;
import flipboard.util.ItemBindable;

/**
 * The answer to an account creation or login from the first-run screen. On success it records
 * that an account was created and goes on, on the main thread: with launch set it ends the first
 * run with the preselected categories, otherwise the screen's onAccountCreated decides.
 */
public class AccountCreatedCallback implements ItemBindable, Runnable {
    final FirstRunActivity activity;
    final boolean launch;
    ResultState state;
    String message;

    public AccountCreatedCallback(FirstRunActivity activity, boolean launch) {
        this.activity = activity;
        this.launch = launch;
    }

    @Override
    public final void onStateChanged(Object source, Object state, Object message) {
        this.state = (ResultState) state;
        this.message = (String) message;
        if (state == ResultState.SUCCEEDED) {
            AppServices.instance.prefs.edit().putBoolean("abtest_14_fl_account_created", true).commit();
        }
        AppServices.instance.runOnMainThread(this);
    }

    @Override
    public final void run() {
        if (state != ResultState.SUCCEEDED) {
            activity.getNotifier().showError(message != null ? message : activity.getString(StringRes.createAccountFailed));
        } else if (launch) {
            try {
                FirstRunLauncher.launch(activity, AppServices.instance.getFirstLaunchConfig(), new ActivityHelper(activity));
            } catch (Exception e) {
                new LaunchErrorRunnable(activity).run();
            }
        } else {
            activity.onAccountCreated();
        }
    }
}
