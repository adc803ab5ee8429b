/*
 * Robolectric checks of CreateAccountActivity against a fresh local server per check. They cover
 * sign-up button validation, a sign-up that returns its invite, the first-run variant, server
 * refusals and unanswered requests shown as toasts, cancelling, offline clicks, and sign-up
 * through a linked service. Some checks click and inspect the progress fragment inside
 * synchronized (server), so a request the server handles under that lock cannot be answered in
 * between. waitUntil then pumps the main looper until the background result has been handled.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.json.JsonObject;
import flipboard.server.StandInServer;
import flipboard.service.Accounts;
import flipboard.service.AppServices;
import flipboard.service.ServiceCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {
    StandInServer server;
    CreateAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    /**
     * Keeps the built activity in the field, so fill and the assertions act on the screen opened
     * last.
     */
    private CreateAccountActivity open(Intent intent) {
        activity = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
        return activity;
    }

    private void fill(String email, String password) {
        ((EditText) activity.findViewById(R.id.signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.signup_password)).setText(password);
    }

    @Test
    public void signUpIsEnabledOnlyForAValidForm() {
        open(new Intent());
        // Here an address whose domain has no dot keeps the button off, as does a five-character
        // password. Changing only the password to six characters turns it on.
        fill("ann@mail", "secret1");
        assertFalse(activity.signUpButton.isEnabled());
        fill("ann@mail.example", "12345");
        assertFalse(activity.signUpButton.isEnabled());
        ((EditText) activity.findViewById(R.id.signup_password)).setText("123456");
        assertTrue(activity.signUpButton.isEnabled());
    }

    @Test
    public void signUpCreatesTheAccountAndReturnsTheInvite() throws Exception {
        open(new Intent().putExtra("extra_invite", "inv-1"));
        fill("ann@mail.example", "secret1");
        // The chosen avatar is read back later from the server's login answer as "avatar:blue".
        activity.findViewById(R.id.signup_avatar_blue).performClick();
        synchronized (server) {
            activity.signUpButton.performClick();
            // Idling runs the work the click posted, which is what adds the progress fragment.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        }
        // Returns once the activity is finishing, after the server's answer was handled on the
        // main looper.
        TestSupport.waitUntil(activity::isFinishing);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The invite given in the starting intent is handed back unchanged in the result intent.
        assertEquals("inv-1", shadowOf(activity).getResultIntent().getStringExtra("extra_invite"));
        // Logging in to the server directly with the same details shows the account was created
        // with the picked avatar.
        assertEquals("avatar:blue", server.answer("/login", new JSONObject().put("username", "ann@mail.example").put("password", "secret1"))
                .getJSONObject("account").getString("avatar"));
    }

    @Test
    public void signUpFromTheFirstRunEndsTheFirstRun() throws Exception {
        // With both first-run extras, a successful sign-up starts DetailActivity and records the
        // account-created flag of the first-launch A/B group.
        open(new Intent().putExtra("build_toc", true).putExtra("is_first_launch", true));
        fill("bo@mail.example", "secret1");
        activity.signUpButton.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppServices.instance.prefs.getBoolean("abtest_14_fl_account_created", false));
    }

    @Test
    public void aRefusedSignUpShowsTheServersMessage() throws Exception {
        // Creating the account on the server first means the activity's request for the same
        // address is refused.
        server.answer("/createAccount", new JSONObject().put("email", "cy@mail.example"));
        open(new Intent());
        fill("cy@mail.example", "secret1");
        activity.signUpButton.performClick();
        TestSupport.waitUntil(() -> "That e-mail address is already in use.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress fragment is gone and the screen stays open for another
        // try.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailureWithoutAnAnswerShowsTheScreensOwnText() throws Exception {
        open(new Intent());
        fill("dee@mail.example", "secret1");
        // With the server stopped, no answer arrives, so the screen's own failure text is shown
        // instead of a server message.
        server.stop();
        activity.signUpButton.performClick();
        TestSupport.waitUntil(() -> "The account could not be created.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingTheProgressCancelsTheRequest() throws Exception {
        open(new Intent());
        fill("di@mail.example", "secret1");
        synchronized (server) {
            activity.signUpButton.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The progress dialog is cancelled while the lock is held, so the cancel is handled
            // before any answer is.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // After the lock is released the server may still answer. The pause gives that answer time
        // to arrive, so the checks below show it changed nothing: no finish and no login.
        Thread.sleep(300);
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertFalse(activity.isFinishing());
        assertFalse(AppServices.instance.getAccountService().isLoggedIn());
    }

    @Test
    public void offlineSignUpDoesNothing() {
        open(new Intent());
        fill("ed@mail.example", "secret1");
        // With no active network the click starts nothing, not even progress, so the check needs
        // no waiting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.signUpButton.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void serviceSignUpFinishesOnSuccess() throws Exception {
        open(new Intent());
        // The service login goes through AppServices first, and the wait ensures the account holds
        // the linked service before its sign-up button is clicked.
        AppServices.instance.loginToService("facebook", "fb_fan", "pw", new ServiceCallback() {
            public void onSuccess(JsonObject result) {
            }

            public void onFailure(String message) {
            }
        });
        TestSupport.waitUntil(() -> AppServices.instance.getAccountService().getAccount("facebook") != null);
        activity.findViewById(R.id.signup_facebook).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Signing up through the linked service finishes the screen and leaves the user logged in.
        assertTrue(AppServices.instance.getAccountService().isLoggedIn());
    }

    @Test
    public void aFailedServiceSignUpRemovesTheServiceAndSaysWhy() throws Exception {
        open(new Intent());
        // Linking the service with a user the server does not recognise makes the service sign-up
        // fail. The server's message reaches the toast, and the service entry is removed from the
        // account.
        Accounts.link("facebook", "stranger");
        activity.findViewById(R.id.signup_facebook).performClick();
        TestSupport.waitUntil(() -> "Unknown token.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppServices.instance.getAccountService().getAccount("facebook"));
    }
}
