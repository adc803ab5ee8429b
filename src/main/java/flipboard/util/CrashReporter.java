/*
 * Default uncaught-exception handler installed by Logger: it logs the throwable, records the crash
 * with the page tracker, waits one second, then hands the crash to the handler that was the
 * default before.
 */
package flipboard.util;

import flipboard.io.PageTracker;

final class CrashReporter implements Thread.UncaughtExceptionHandler {

	@Override
	public final void uncaughtException(Thread thread, Throwable th) {
		Logger.MAIN.log(LogLevel.ERROR, "%-E", th);
		PageTracker.instance.trackCrash(thread, th, true);
		try {
			Thread.sleep(1000);
		}
		catch (InterruptedException e) {
			// ignore
		}
		Logger.defaultHandler.uncaughtException(thread, th);

	}

}
