/*
 * Provides named loggers that write to logcat under one tag. MAIN logs from DEBUG up and is
 * enabled; getLogger creates each other name once, disabled and at CUSTOM level, and keeps it in a
 * shared map. log drops messages below the logger's level or while disabled, adds a name and level
 * prefix, and splits long text into logcat-sized pieces. Loading the class also installs
 * CrashReporter as the default uncaught-exception handler, keeping the previous one for it to
 * call.
 */
package flipboard.util;

import android.util.Log;

import flipboard.io.PageTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Logger {
	/**
	 * MAIN is never put in the map, so getLogger("main") returns a separate, disabled logger.
	 */
	public static final Logger MAIN = new Logger("main", LogLevel.DEBUG, true);
	final static Map<String, Logger> loggers = new HashMap<String, Logger>();

	final static Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized Logger getLogger(String name) {
		Logger logger = loggers.get(name);
		if (logger == null) {
			logger = new Logger(name, LogLevel.CUSTOM, false);
			loggers.put(name, logger);
		}
		return logger;
	}

	public static synchronized Collection<String> getLoggerNames() {
		ArrayList<String> names = new ArrayList<String>(loggers.keySet());
		Collections.sort(names);
		return names;
	}

	final String name;
	final LogLevel level;
	boolean enabled;

	private Logger(String name, LogLevel defaultLevel, boolean defaultEnabled) {
		this.name = name;
		this.level = defaultLevel;
		this.enabled = defaultEnabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final Logger setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			// The toggle notice goes straight to logcat, so it shows even when logging is switched
			// off.
			logToLogcat(LogLevel.DEBUG, StringUtil.format("%s: logging %s", name, enabled ? "on" : "off"));
		}
		return this;
	}

	@SuppressWarnings("boxing")
	synchronized void log(LogLevel level, String message, Object... args) {
		// Levels compare by enum ordinal, so the order of LogLevel constants decides filtering; a
		// named logger passes only levels whose ordinal is at least CUSTOM's.
		if (level.ordinal() < this.level.ordinal() || !enabled)
			return;
		String logMessage = StringUtil.format(message, args);

		final String message2;
		// The main logger leaves its name out, giving "[WARN:n] text" where another logger gives
		// "metering: [WARN:n] text".
		if (name.equals("main")) {
			message2 = StringUtil.format("[%s:%d] %s", level, level.ordinal(), logMessage);
		}
		else {
			message2 = StringUtil.format("%s: [%s:%d] %s", name, level, level.ordinal(), logMessage);
		}
		logToLogcat(level, message2);
	}

	final static int LOGCAT_MAX_LINE = 2048;

	private static void logToLogcat(LogLevel level, final String message) {
		// A 5000-character message goes out as pieces of 2048, 2048 and 904; an empty message logs
		// nothing.
		for (int i = 0, N = message.length(); i < N; i += LOGCAT_MAX_LINE) {
			String message2 = message.substring(i, i + Math.min(N - i, LOGCAT_MAX_LINE));
			// A level matching none of these cases, such as CUSTOM, prints nothing.
			switch (level) {
			case DEBUG:
				Log.d("flip", message2);
				break;
			case INFO:
				Log.i("flip", message2);
				break;
			case WARN:
				Log.w("flip", message2);
				break;
			case ERROR:
				Log.e("flip", message2);
				break;
			}
		}
	}

	public final void info(String message, Object... args) {
		log(LogLevel.INFO, message, args);
	}

	public final void warn(String message, Object... args) {
		log(LogLevel.WARN, message, args);
	}

	public final void error(String message, Object... args) {
		log(LogLevel.ERROR, message, args);
	}

	@SuppressWarnings("boxing")
	public final void warn(Throwable t) {
		log(LogLevel.WARN, "%-e", t);
	}

	@SuppressWarnings("boxing")
	public final void error(Throwable t) {
		log(LogLevel.ERROR, "%-E", t);
		// Tracking depends only on enabled and an existing tracker; the level filter inside log
		// does not apply to it.
		if (enabled && PageTracker.instance != null) {
			PageTracker.instance.trackError(t);
		}

	}

	static {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
	}
}
