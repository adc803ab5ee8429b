package flipboard.activities;

import java.util.TimerTask;

/** Polls until the app is ready, then goes on with the picked categories on the main thread. */
final class WaitForReadyTask extends TimerTask {
    final FirstRunActivity activity;
    final DoneSelectingRunnable handler;

    WaitForReadyTask(FirstRunActivity activity, DoneSelectingRunnable handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (activity.app.isReady()) {
            cancel();
            activity.app.runOnMainThread(handler);
        }
    }
}
