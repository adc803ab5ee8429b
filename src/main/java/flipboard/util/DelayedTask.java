/*
 * Coalesces repeated requests: each schedule call swaps in a new timer task set for one second
 * later and cancels the pending one, so of several calls within a second only the last stays
 * scheduled.
 */
package flipboard.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DelayedTask {

	private static Timer TIMER = flipboard.service.AppServices.instance.timer;

	final AtomicReference<TimerTask> pendingTask = new AtomicReference<TimerTask>();

	public DelayedTask() {
	}

	public final synchronized void schedule() {
		ScheduledRunner newTask = new ScheduledRunner(this);
		TimerTask oldTask = pendingTask.get();
		if (pendingTask.compareAndSet(oldTask, newTask)) {
			// cancel returns false when the old task already ran or was cancelled; the new task is
			// scheduled either way.
			if (oldTask != null && !oldTask.cancel()) {
				Logger.MAIN.warn("Timer task ran even though we canceled...argh");
			}
			TIMER.schedule(newTask, 1000);
		}
	}

	public abstract void perform();
}
