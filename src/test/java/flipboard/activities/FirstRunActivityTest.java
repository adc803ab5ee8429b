/*
 * Robolectric tests for the first-run flow, run in different flow groups chosen by a stored
 * preference: the cover and category grids, tile selection and the continue button, finishing into
 * the first section, sign-in and account creation on the test server, the splash flows 4 and 5,
 * Facebook login, and the smartlink and invite dialogs. setUp starts the server and turns off the
 * swipe hint before each test, and start writes the flow group before building the activity. The
 * grid and checked helpers find a page's category grid and tell whether a tile's checkmark is
 * showing.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.gui.firstrun.FirstRunFlipView;
import flipboard.gui.firstrun.FirstRunSplashView;
import flipboard.gui.firstrun.SelectCategoriesGrid;
import flipboard.server.StandInServer;
import flipboard.service.AppServices;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest {
    /**
     * Kept as a field so a test can stop the server, start a new one, and script its answers.
     */
    StandInServer server;
    AppServices app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = AppServices.instance;
        app.prefs.edit().putBoolean("swipe_hint_disabled", true).commit();
    }

    private ActivityController<FirstRunActivity> start(int flow, Intent intent) {
        // The flow group is written before setup() creates the activity, so the activity starts
        // with that group already stored; the controller is returned for tests that drive the
        // lifecycle further.
        app.prefs.edit().putInt("abtest_15_first_launch_flow_group_no", flow).commit();
        return Robolectric.buildActivity(FirstRunActivity.class, intent).setup();
    }

    private FirstRunActivity start(int flow) {
        return start(flow, new Intent()).get();
    }

    private ViewGroup grid(FirstRunActivity activity, int page) {
        // Page 0 of the flip view is the cover, so category grids live from page 1 onward.
        return (ViewGroup) ((ViewGroup) activity.getContentView()).getChildAt(page).findViewById(R.id.category_grid);
    }

    private boolean checked(View tile) {
        // A tile counts as checked exactly when its checkmark ImageView has a drawable.
        return ((ImageView) tile.findViewById(R.id.category_checkmark)).getDrawable() != null;
    }

    @Test
    public void startsOnTheCoverWithPagesOfNineCategoriesAndFlipsOnItsOwn() throws Exception {
        FirstRunActivity activity = start(0);
        FirstRunFlipView flow = (FirstRunFlipView) activity.getContentView();
        // Flow 0 has the cover and two grid pages, holding 9 and 3 tiles: twelve categories in
        // pages of nine.
        assertEquals(3, flow.getChildCount());
        assertEquals(9, grid(activity, 1).getChildCount());
        assertEquals(3, grid(activity, 2).getChildCount());
        assertTrue(checked(grid(activity, 1).getChildAt(0)));
        assertFalse(checked(grid(activity, 1).getChildAt(3)));
        // A grid built on its own with null attributes must lay out at 300 by 300 without
        // throwing.
        new SelectCategoriesGrid(activity, null).layout(0, 0, 300, 300);
        assertEquals(0, flow.getCurrentPage());
        // The flow starts on the cover and moves to page 1 by itself, so the test polls until the
        // page changes.
        TestSupport.waitUntil(() -> flow.getCurrentPage() == 1);
    }

    @Test
    public void tappingATileTogglesItAndContinueNeedsASelection() {
        FirstRunActivity activity = start(0);
        View continueButton = ((FirstRunFlipView) activity.getContentView()).continueButton;
        View news = grid(activity, 1).getChildAt(0);
        news.performClick();
        // Tile 0 starts checked; tapping it unchecks it and sets its title back to the normal
        // color.
        assertFalse(checked(news));
        assertEquals(activity.getResources().getColor(R.color.category_title_normal),
                ((TextView) news.findViewById(R.id.category_title)).getCurrentTextColor());
        grid(activity, 1).getChildAt(1).performClick();
        // Whether continue is enabled follows the selection as a whole: enabled after tile 1,
        // disabled after tile 2, enabled again once news is checked.
        assertTrue(continueButton.isEnabled());
        grid(activity, 1).getChildAt(2).performClick();
        assertFalse(continueButton.isEnabled());
        news.performClick();
        assertTrue(checked(news));
        assertTrue(continueButton.isEnabled());
    }

    @Test
    public void inFlowTwoTheLastSelectedTileStays() {
        FirstRunActivity activity = start(2);
        grid(activity, 1).getChildAt(0).performClick();
        grid(activity, 1).getChildAt(1).performClick();
        View last = grid(activity, 1).getChildAt(2);
        last.performClick();
        // In flow 2 the tile tapped last stays checked, and a dialog asks for at least one
        // category.
        assertTrue(checked(last));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pick at least one category.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void continueAddsTheSectionsAndOpensTheFirst() throws Exception {
        FirstRunActivity activity = start(0);
        grid(activity, 2).getChildAt(0).performClick();
        // A null argument is enough to run the continue action; the activity finishes in the
        // background, so the test waits for it.
        activity.doneSelecting(null);
        TestSupport.waitUntil(activity::isFinishing);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("category/news", opened.getStringExtra("sid"));
        assertTrue(app.getAccountService().findSection("category/photography").isSubscribed());
        // Sports was not picked and is never added to the account, while the picked photography
        // section is subscribed.
        assertNull(app.getAccountService().findSection("category/sports"));
        assertTrue(app.prefs.getBoolean("first_run_done", false));
    }

    @Test
    public void continueWithoutAConnectionSaysSo() {
        FirstRunActivity activity = start(0);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes continue show a dialog and keep the activity open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.doneSelecting(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connect to the Internet to continue.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInOpensTheLoginWhichChecksThePassword() throws Exception {
        FirstRunActivity activity = start(0);
        activity.getContentView().findViewById(R.id.cover_sign_in).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zoe");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        // With the server stopped, the login shows the no-connection toast.
        server.stop();
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> "No network connection.".equals(ShadowToast.getTextOfLatestToast()));
        server = TestSupport.startServer();
        // The restarted server knows user "zoe" with password "secret1", so the first attempt gets
        // the wrong-password toast and the second succeeds.
        server.answer("/createAccount", new JSONObject().put("username", "zoe").put("password", "secret1"));
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> "Wrong username or password.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(login::isFinishing);
        // The login finishes with result code 57, and passing that same code back to the first-run
        // screen finishes it and records first run done.
        assertEquals(57, shadowOf(login).getResultCode());
        shadowOf(activity).receiveResult(intent, 57, null);
        TestSupport.waitUntil(activity::isFinishing);
        assertTrue(app.prefs.getBoolean("first_run_done", false));
    }

    @Test
    public void flowTwoValidatesTheAccountPageAndCreatesTheAccount() throws Exception {
        // Registers "taken" up front so the username check can reject it.
        server.answer("/createAccount", new JSONObject().put("username", "taken").put("password", "secret1"));
        FirstRunActivity activity = start(2);
        View page = activity.getContentView();
        EditText username = page.findViewById(R.id.username_field);
        View create = page.findViewById(R.id.create_account_button);
        username.setText("taken");
        ((EditText) page.findViewById(R.id.email_field)).setText("new@mail.example");
        ((EditText) page.findViewById(R.id.password_field)).setText("12345");
        assertFalse(create.isEnabled());
        ((EditText) page.findViewById(R.id.password_field)).setText("123456");
        assertTrue(create.isEnabled());
        username.getOnFocusChangeListener().onFocusChange(username, false);
        username.setText("taken2");
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps in 10 ms steps, up to 500 times, while the main looper has nothing queued, giving
        // the background username check time to post its answer before the looper is drained.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isEnabled());
        username.setText("taken");
        username.getOnFocusChangeListener().onFocusChange(username, false);
        // With "taken" the check, started by focus loss, disables the create button once its
        // answer arrives.
        TestSupport.waitUntil(() -> !create.isEnabled());
        username.setText("fresh");
        // Editing the username enables the button again at once, without waiting for another
        // check.
        assertTrue(create.isEnabled());
        create.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertNotNull(app.getAccountService().getAccount("flipboard"));
        // A successful server login with the new name and password shows the account was created
        // there.
        assertTrue(server.answer("/login", new JSONObject().put("username", "fresh").put("password", "123456")).getBoolean("success"));
    }

    @Test
    public void flowFourSignsUpAndOnReturnOpensTheFirstSection() throws Exception {
        FirstRunActivity four = start(4);
        // Flow 4 shows the splash view in place of the category pages.
        assertTrue(four.getContentView() instanceof FirstRunSplashView);
        four.findViewById(R.id.splash_create_account).performClick();
        Intent signUp = shadowOf(four).getNextStartedActivityForResult().intent;
        assertEquals(CreateAccountActivity.class.getName(), signUp.getComponent().getClassName());
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class, signUp).setup().get();
        ((EditText) form.findViewById(R.id.signup_email)).setText("flo@mail.example");
        ((EditText) form.findViewById(R.id.signup_password)).setText("secret1");
        form.signUpButton.performClick();
        TestSupport.waitUntil(form::isFinishing);
        // After sign-up the form finishes and opens the news section.
        assertEquals("category/news", shadowOf(form).getNextStartedActivity().getStringExtra("sid"));
        int sections = app.getAccountService().getSections().size();
        FirstRunActivity again = start(4);
        assertEquals("category/news", shadowOf(again).getNextStartedActivity().getStringExtra("sid"));
        // Starting flow 4 again goes straight to news and adds no sections.
        assertEquals(sections, app.getAccountService().getSections().size());
    }

    @Test
    public void flowFiveCreatesTheAccountAtOnce() throws Exception {
        FirstRunActivity five = start(5);
        five.findViewById(R.id.splash_create_account).performClick();
        // Flow 5 creates the account as soon as the button is tapped, with no form.
        TestSupport.waitUntil(five::isFinishing);
        assertTrue(app.getAccountService().isLoggedIn());
        assertEquals("category/news", shadowOf(five).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void facebookLogsInThroughTheServiceLoginAndThenWithItsToken() throws Exception {
        FirstRunActivity activity = start(4);
        activity.findViewById(R.id.splash_facebook).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("facebook", intent.getStringExtra("service"));
        ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("fb_user");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(login::isFinishing);
        // RESULT_OK from the Facebook service login lets the first-run screen sign in, add the
        // facebook account and finish.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.waitUntil(activity::isFinishing);
        assertTrue(app.getAccountService().isLoggedIn());
        assertNotNull(app.getAccountService().getAccount("facebook"));
        assertTrue(app.prefs.getBoolean("first_run_done", false));
    }

    @Test
    public void theSmartlinkMessageShowsOnceAndTheInviteAsksForAnAccount() {
        app.prefs.edit().putBoolean("show_firstlaunch_smartlink_message", true).commit();
        ActivityController<FirstRunActivity> controller = start(0, new Intent().putExtra("extra_show_invite_dialog", true));
        // The invite extra adds the "account_required" fragment alongside the smartlink message.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("account_required"));
        DialogFragment smartlink = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("smartlink_message");
        assertEquals("The link you opened will be shown once you have picked your categories.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Back does not close the smartlink dialog; only dismiss does.
        smartlink.getDialog().onBackPressed();
        assertTrue(smartlink.getDialog().isShowing());
        smartlink.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After it has been dismissed, pausing and resuming does not show the smartlink message
        // again.
        controller.pause().resume();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("smartlink_message"));
    }
}
