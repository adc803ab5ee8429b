package flipboard.activities;

import flipboard.io.ErrorReporter;

/** Reports, on the main thread, that the first run could not be launched. */
final class LaunchErrorRunnable implements Runnable {
    final FirstRunActivity activity;

    LaunchErrorRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ErrorReporter.report(activity);
    }
}
