package flipboard.activities;

import flipboard.io.ErrorReporter;

final class ReportSignUpErrorRunnable implements Runnable {
    final CompleteSignUpRunnable parent;

    ReportSignUpErrorRunnable(CompleteSignUpRunnable completeSignUpRunnable) {
        this.parent = completeSignUpRunnable;
    }

    /**
     * Posted to the main thread after the first-run launch throws.
     */
    public final void run() {
        ErrorReporter.report(this.parent.parent.parent.parent.activity);
    }
}
