/*
 * Robolectric check of the A/B flow picker. Opening ABTestPickActivity shows an alert-dialog list
 * of four choices. Picking one must store the chosen flow group, start the next activity with that
 * group in its flowOption extra, and make FirstRunActivity open with the matching create-account
 * screen.
 */
package flipboard.activities;

import android.content.Intent;
import android.widget.ListView;

import flipboard.TestSupport;
import flipboard.flags.abtest.FirstLaunchAbTest;
import flipboard.gui.firstrun.CreateAccountView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ABTestPickActivityTest {
    @Before
    public void setUp() {
        // Both preferences are set before the activity is built, so neither the first-run redirect
        // nor the swipe hint gets in the way of the dialog under check.
        TestSupport.firstRunDone();
        flipboard.service.AppServices.instance.prefs.edit().putBoolean("swipe_hint_disabled", true).commit();
    }

    @Test
    public void pickingAFlowOpensTheFirstRunInIt() {
        ABTestPickActivity activity = Robolectric.buildActivity(ABTestPickActivity.class).setup().get();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(4, choices.getCount());
        assertEquals("Create Account after Category Pick", choices.getItemAtPosition(1));
        // Here row 1 yields flow group 2, which is both the stored group and the intent's
        // flowOption.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, FirstLaunchAbTest.getFirstLaunchFlowGroup(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("flowOption", -1));
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class, next).setup().get();
        // The failure message names the class of the content view actually shown.
        assertTrue(firstRun.findViewById(android.R.id.content).getClass().getName(), firstRun.getContentView() instanceof CreateAccountView);
    }
}
