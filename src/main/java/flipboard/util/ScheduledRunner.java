package flipboard.util;

import java.util.TimerTask;

/** Runs a DelayedTask when its delay is up, unless a later schedule replaced this runner. */
final class ScheduledRunner extends TimerTask {
    final DelayedTask task;

    ScheduledRunner(DelayedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.pendingTask.compareAndSet(this, null)) {
            task.perform();
        }
    }
}
