package flipboard.activities;

import flipboard.model.FirstLaunchConfig;
import flipboard.service.AppServices;
import flipboard.util.ActivityHelper;
import flipboard.util.FirstRunLauncher;

/**
 * Background step after SignUpCompleteRunnable succeeds with launchFirstRun set.
 */
final class SetupSignUpRunnable implements Runnable {
    final SignUpCompleteRunnable parent;

    SetupSignUpRunnable(SignUpCompleteRunnable signUpCompleteRunnable) {
        this.parent = signUpCompleteRunnable;
    }

    public final void run() {
        // The activity's ActivityHelper is replaced before the launch. Any exception is reported
        // from the main thread.
        try {
            FirstLaunchConfig config = AppServices.instance.getFirstLaunchConfig();
            this.parent.parent.activity.activityHelper = new ActivityHelper(this.parent.parent.activity);
            FirstRunLauncher.launch(this.parent.parent.activity, config, this.parent.parent.activity.activityHelper);
        } catch (Exception ex) {
            this.parent.parent.activity.appServices.runOnMainThread(new ReportSetupErrorRunnable(this));
        }
    }
}
