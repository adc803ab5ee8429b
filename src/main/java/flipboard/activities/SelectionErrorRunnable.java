package flipboard.activities;

import flipboard.io.ErrorReporter;

/** Reports, on the main thread, that going on with the picked categories failed. */
final class SelectionErrorRunnable implements Runnable {
    final FirstRunActivity activity;

    SelectionErrorRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ErrorReporter.report(activity);
    }
}
