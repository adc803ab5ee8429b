package flipboard.activities;

import flipboard.io.ErrorReporter;

final class ReportSetupErrorRunnable implements Runnable {
    final SetupSignUpRunnable parent;

    ReportSetupErrorRunnable(SetupSignUpRunnable setupSignUpRunnable) {
        this.parent = setupSignUpRunnable;
    }

    /**
     * Runs on the main thread after the first-run launch in SetupSignUpRunnable throws.
     */
    public final void run() {
        ErrorReporter.report(this.parent.parent.parent.activity);
    }
}
