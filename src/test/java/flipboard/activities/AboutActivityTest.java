/*
 * Robolectric checks of AboutActivity covering several behaviours. It shows version, build and
 * device-id texts and opens the terms link. It builds a bug-report e-mail with three attachments.
 * A hidden gesture opens the about page: one downward swipe followed by two rightward swipes. Each
 * check builds a fresh activity after marking the first run done.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.service.AppServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    AboutActivity activity;

    @Before
    public void setUp() {
        TestSupport.firstRunDone();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsVersionBuildAndDeviceAndOpensTerms() {
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        assertEquals("2026-12-16, 1, release", ((TextView) activity.findViewById(R.id.about_build_info)).getText().toString());
        assertEquals(AppServices.instance.getDeviceId(), ((TextView) activity.findViewById(R.id.about_device_id)).getText().toString());
        activity.findViewById(R.id.about_terms).performClick();
        // Started activities are only queued by Robolectric, so the check reads the queued
        // intent's data instead of a launched screen.
        assertEquals("https://links.example/terms", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bugReportAttachesTheWrittenFiles() {
        activity.findViewById(R.id.about_bug_report).performClick();
        // The started intent carries the e-mail intent in its EXTRA_INTENT extra, so that inner
        // intent holds the recipients, text and attachments.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"bug-reports@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Describe the problem here.", email.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, files.size());
        assertTrue(files.toString().contains("appData.txt"));
    }

    /**
     * A swipe is a down event at the start point and an up event at the end point, with the same
     * timestamp and no move events in between. The return value is the activity's answer for the
     * up event.
     */
    private boolean swipe(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        return activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aDownSwipeThenTwoRightSwipesOpenTheAboutPage() {
        // A 500-pixel downward swipe starts the sequence. The first right swipe is reported as
        // handled but opens nothing yet.
        swipe(100, 100, 100, 600);
        assertTrue(swipe(100, 100, 300, 100));
        assertNull(shadowOf(activity).getNextStartedActivity());
        swipe(100, 100, 300, 100);
        assertEquals("http://links.example/about-android", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aBrokenSequenceStartsOver() {
        // Right swipes without the leading down swipe never complete the sequence, so even three
        // of them start nothing.
        swipe(100, 100, 300, 100);
        swipe(100, 100, 300, 100);
        swipe(100, 100, 300, 100);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
