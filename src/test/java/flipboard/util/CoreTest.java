/*
 * Checks a set of utilities against the Robolectric application: settings classes reloading from
 * preferences, the first-launch A/B group derived from the stored device id, loggers and the crash
 * reporter writing under the "flip" tag, observers, a task scheduled repeatedly,
 * StringUtil.format, and article metering. Preference changes go through the shared
 * AppServices.instance or the settings classes, and log checks read the captured output with
 * ShadowLog.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.flags.AbTestBucket;
import flipboard.flags.abtest.FirstLaunchAbTest;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.AppServices;
import flipboard.service.Accounts;
import flipboard.settings.Facebook;
import flipboard.settings.Googlereader;
import flipboard.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    final Context context = FlipboardApplication.instance;

    @Test
    public void settingsTakeTheirPreferencesWhenChanged() {
        // commit writes synchronously, so the values are in place when onChange reads them.
        Settings.getPrefsFor(Facebook.class).edit().putBoolean("implicit_share_facebook", true).commit();
        Settings.getPrefsFor(Googlereader.class).edit().putBoolean("show_only_unread", true).putBoolean("indicate_unread", false).commit();
        // onChange copies the stored preference into the class's static field, which the
        // assertions then read.
        Settings.onChange(Facebook.class, "implicit_share_facebook");
        Settings.onChange(Googlereader.class, "show_only_unread");
        assertTrue(Facebook.implicit_share_facebook);
        assertTrue(Googlereader.show_only_unread);
        assertFalse(Googlereader.indicate_unread);
    }

    /**
     * Tries "device0", "device1" and so on until one falls in buckets from..to of test 15; it
     * never returns if no id fits.
     */
    private String deviceIdInBuckets(int from, int to) {
        for (int i = 0; ; i++) {
            if (AbTestBucket.isInBucket(15, "device" + i, from, to)) {
                return "device" + i;
            }
        }
    }

    @Test
    public void abGroupComesFromTheDeviceIdAndIsKept() {
        AppServices.instance.prefs.edit().putString("device_id", deviceIdInBuckets(5, 9)).commit();
        // Buckets 5 to 9 give group 3.
        assertEquals(3, FirstLaunchAbTest.getFirstLaunchFlowGroup(context));
        AppServices.instance.prefs.edit().putString("device_id", deviceIdInBuckets(1, 2)).commit();
        // The device id moves to buckets 1 to 2, yet the group stays 3 because the first result is
        // kept.
        assertEquals(3, FirstLaunchAbTest.getFirstLaunchFlowGroup(context));
    }

    @Test
    public void internalBuildsSplitTheBucketsIntoSixGroups() {
        // Reset in finally so the shared instance is not left internal for later tests when the
        // assertion fails.
        AppServices.instance.forceInternal = true;
        try {
            AppServices.instance.prefs.edit().putString("device_id", deviceIdInBuckets(43, 56)).commit();
            // With the internal flag, buckets 43 to 56 give group 4.
            assertEquals(4, FirstLaunchAbTest.getFirstLaunchFlowGroup(context));
        } finally {
            AppServices.instance.forceInternal = false;
        }
    }

    @Test
    public void ineligibleUserIsStoredInGroupZero() {
        AppServices.instance.prefs.edit().putString("device_id", deviceIdInBuckets(1, 2)).commit();
        Accounts.logIn("1");
        // A logged-in user is not eligible, so the group is 0 and is written to
        // flipboard_settings; the -1 default would mean nothing was stored.
        assertEquals(0, FirstLaunchAbTest.getFirstLaunchFlowGroup(context));
        assertEquals(0, context.getSharedPreferences("flipboard_settings", 0).getInt("abtest_15_first_launch_flow_group_no", -1));
    }

    @Test
    public void namedLoggersPrintOnlyWhenEnabledAndMainDropsNothingAboveDebug() {
        Logger logger = Logger.getLogger("core-test");
        // A named logger prints nothing until setEnabled(true), which returns the logger so the
        // call can be chained.
        logger.warn("hidden %d", 1);
        logger.setEnabled(true).warn("shown %d", 2);
        Logger.MAIN.error("main %s", "error");
        String logs = ShadowLog.getLogsForTag("flip").toString();
        assertFalse(logs.contains("hidden 1"));
        // Each line carries the logger name, the level and the level's number.
        assertTrue(logs.contains("core-test: [WARN:3] shown 2"));
        assertTrue(logs.contains("[ERROR:4] main error"));
    }

    @Test
    public void crashReporterLogsTheStackAndTracksTheCrash() {
        RuntimeException crash = new IllegalStateException("boom");
        try {
            new CrashReporter().uncaughtException(Thread.currentThread(), crash);
        } catch (NullPointerException noPreviousHandler) {
            // Android always installs a default handler before the app runs; the test JVM has none.
        }
        String logs = ShadowLog.getLogsForTag("flip").toString();
        // The log must hold the exception line, a stack frame from this test and the crashing
        // thread's name.
        assertTrue(logs.contains("java.lang.IllegalStateException: boom"));
        assertTrue(logs.contains("at flipboard.util.CoreTest"));
        assertTrue(logs.contains("crash in " + Thread.currentThread().getName()));
    }

    @Test
    public void observersAreToldUntilRemoved() {
        Observable<String, String, Integer> observable = new SourcedObservable<>("source");
        List<String> heard = new ArrayList<>();
        ItemBindable<String, String, Integer> first = (source, message, arg) -> heard.add("1:" + source + message + arg);
        ItemBindable<String, String, Integer> second = (source, message, arg) -> heard.add("2:" + message);
        observable.addObserver(first);
        observable.addObserver(second);
        // The first observer receives source, message and argument; the second only the message.
        observable.notifyObservers("a", 1);
        observable.removeObserver(first);
        observable.notifyObservers("b", 2);
        // Removing an observer that is no longer registered logs "cannot remove observer" and
        // changes nothing.
        observable.removeObserver(first);
        assertEquals("[1:sourcea1, 2:a, 2:b]", heard.toString());
        assertTrue(ShadowLog.getLogsForTag("flip").toString().contains("cannot remove observer"));
    }

    @Test
    public void delayedTaskRunsOnceAfterRepeatedSchedules() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        DelayedTask task = new DelayedTask() {
            @Override
            public void perform() {
                runs.incrementAndGet();
            }
        };
        // Three schedules before the task has run lead to one run within the 1.6 s wait.
        task.schedule();
        task.schedule();
        task.schedule();
        Thread.sleep(1600);
        assertEquals(1, runs.get());
    }

    @Test
    public void formatHandlesThrowablesMissingArgumentsAndPositions() {
        // Missing arguments leave their specifiers as written, so the third %s stays.
        assertEquals("a 1 %s", StringUtil.format("%s %d %s", "a", 1));
        assertEquals("b a", StringUtil.format("%2$s %1$s", "a", "b"));
        // %-e formats a throwable as its toString; %-E below adds the stack trace.
        assertEquals("java.io.IOException: x", StringUtil.format("%-e", new java.io.IOException("x")));
        assertTrue(StringUtil.format("%-E", new java.io.IOException("x")).contains("at flipboard.util.CoreTest"));
        assertEquals("100%", StringUtil.format("100%%"));
    }

    private FeedItem nytItem(String url) {
        return new FeedItem(new JsonObject().put("id", "nytimes:" + url).put("service", "nytimes").put("metered", true));
    }

    @Test
    public void meteringCountsReadsUntilTheLimit() {
        // Clears the stored read count so earlier tests do not affect this one.
        MeteringManager.clearPrefs(context, "nytimes");
        FeedItem first = nytItem("http://a");
        // A metered item not yet read is COUNTED, and its script reports it as read 1 of 3.
        assertEquals(MeteringState.COUNTED, MeteringManager.checkMeteringState(context, first));
        assertEquals("window.flipboardMagazineData = { \"meterMessage\": \"You have read 1 of 3 free articles today.\" };",
                MeteringManager.getMeteringScript(context, first));
        for (String url : new String[]{"http://a", "http://a", "http://b", "http://c"}) {
            // Four reads of three URLs leave the count at 3, the limit.
            MeteringManager.recordItemRead(context, nytItem(url));
        }
        assertEquals(3, MeteringManager.getItemsRead(context, "nytimes"));
        // At the limit a new item is NONE, while an item already read stays FULL.
        assertEquals(MeteringState.NONE, MeteringManager.checkMeteringState(context, nytItem("http://d")));
        assertEquals(MeteringState.FULL, MeteringManager.checkMeteringState(context, first));
        MeteringManager.clearPrefs(context, "nytimes");
        assertEquals(MeteringState.COUNTED, MeteringManager.checkMeteringState(context, nytItem("http://d")));
    }

    @Test
    public void meteringIsFullForOtherItemsAndLoggedInReaders() {
        // An item without the metered flag is FULL and gets no script.
        assertEquals(MeteringState.FULL, MeteringManager.checkMeteringState(context, new FeedItem(new JsonObject().put("service", "nytimes"))));
        assertNull(MeteringManager.getMeteringScript(context, new FeedItem(new JsonObject().put("service", "nytimes"))));
        Accounts.link("nytimes", "reader");
        // With a linked nytimes account even a metered item is FULL.
        assertEquals(MeteringState.FULL, MeteringManager.checkMeteringState(context, nytItem("http://e")));
    }
}
