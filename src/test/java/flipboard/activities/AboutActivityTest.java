package flipboard.activities;

import android.content.Intent;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.service.AppServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Before
    public void setUp() {
        TestSupport.firstRunDone();
    }

    @Test
    public void showsVersionBuildAndDeviceAndOpensTerms() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        assertEquals("2026-12-16, 1, release", ((TextView) activity.findViewById(R.id.about_build_info)).getText().toString());
        assertEquals(AppServices.instance.getDeviceId(), ((TextView) activity.findViewById(R.id.about_device_id)).getText().toString());
        activity.findViewById(R.id.about_terms).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://links.example/terms", opened.getDataString());
    }
}
