package flipboard.activities;

import flipboard.model.FirstLaunchConfig;
import flipboard.service.AppServices;
import flipboard.util.ActivityHelper;
import flipboard.util.FirstRunLauncher;

/**
 * Background step after a successful sign-up when launchFirstRun is set.
 */
final class CompleteSignUpRunnable implements Runnable {
    final SignUpResultRunnable parent;

    CompleteSignUpRunnable(SignUpResultRunnable signUpResultRunnable) {
        this.parent = signUpResultRunnable;
    }

    public final void run() {
        // A fresh ActivityHelper replaces the activity's field before the launch. Any exception is
        // reported from the main thread.
        try {
            FirstLaunchConfig config = AppServices.instance.getFirstLaunchConfig();
            this.parent.parent.parent.activity.activityHelper = new ActivityHelper(this.parent.parent.parent.activity);
            FirstRunLauncher.launch(this.parent.parent.parent.activity, config, this.parent.parent.parent.activity.activityHelper);
        } catch (Exception ex) {
            this.parent.services.runOnMainThread(new ReportSignUpErrorRunnable(this));
        }
    }
}
