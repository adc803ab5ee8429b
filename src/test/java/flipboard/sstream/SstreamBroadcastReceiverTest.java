/*
 * Sends intents straight to SstreamBroadcastReceiver and checks its effect on the logged-in
 * account: adding the section of a linked service for the same user, warning with a toast on a uid
 * mismatch, and, with sync_categories, replacing the selected categories with partner categories.
 * Each test starts the server, and sections that appear only after a network call are awaited with
 * waitUntil.
 */
package flipboard.sstream;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import flipboard.TestSupport;
import flipboard.app.FlipboardApplication;
import flipboard.server.StandInServer;
import flipboard.service.AccountService;
import flipboard.service.Accounts;
import flipboard.service.AppServices;
import flipboard.service.Section;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SstreamBroadcastReceiverTest {
    StandInServer server;
    AccountService account;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        account = AppServices.instance.getAccountService();
    }

    private void broadcast(Intent intent) {
        // An explicit component delivers the intent to this receiver alone.
        intent.setComponent(new ComponentName(FlipboardApplication.instance, SstreamBroadcastReceiver.class));
        FlipboardApplication.instance.sendBroadcast(intent);
        // Draining the main looper runs onReceive before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sameUserGetsTheSectionOfTheServiceAdded() throws Exception {
        Accounts.logIn("42");
        Accounts.link("twitter", "tw_user");
        broadcast(new Intent().putExtra("uid", "42").putExtra("logged_in_to_service", "twitter"));
        TestSupport.waitUntil(() -> account.findSection("user/twitter/tw_user") != null);
        assertTrue(account.findSection("user/twitter/tw_user").isSubscribed());
    }

    @Test
    public void anotherUserSeesTheAccountMismatch() throws Exception {
        Accounts.logIn("42");
        broadcast(new Intent().putExtra("uid", "43").putExtra("logged_in_to_service", "twitter"));
        // The toast names the logged-in uid first and the broadcast's uid second.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Account mismatch: 42 and 43", ShadowToast.getTextOfLatestToast());
        assertNull(account.findSection("user/twitter/tw_user"));
    }

    @Test
    public void newUserGetsThePartnersCategoriesAndSyncsItsAccount() throws Exception {
        // The account and its linked service are created directly on the server so the receiver
        // finds them when it logs in as that uid.
        String uid = server.answer("/createAccount", new JSONObject().put("username", "sam")).getJSONObject("account").getString("uid");
        server.answer("/loginService", new JSONObject().put("service", "twitter").put("username", "sam_tw").put("password", "pw").put("uid", uid));
        AppServices.instance.setSelectedCategories(new java.util.HashSet<>(Arrays.asList("android")));
        broadcast(new Intent().putExtra("uid", uid).putExtra("tuuid", "T1").putExtra("logged_in_to_service", "twitter")
                .putExtra("sync_categories", true).putStringArrayListExtra("news_stream_categories", new ArrayList<>(Arrays.asList("Sports", "science"))));
        // A category selected before the broadcast is cleared by the sync.
        assertFalse(AppServices.instance.isCategorySelected("android"));
        // The tuuid extra is stored in the "uid-prefs" preferences.
        assertEquals("T1", FlipboardApplication.instance.getSharedPreferences("uid-prefs", 0).getString("tuuid", null));
        assertEquals(uid, account.uid);
        // Partner names are lowercased into section ids: "Sports" becomes category/sports.
        assertTrue(account.findSection("category/sports").isSubscribed());
        assertTrue(account.findSection("category/science").isSubscribed());
        // Two partner categories are fewer than three, so the defaults after the first two are added too.
        assertNull(account.findSection("category/news"));
        assertTrue(account.findSection("category/business").isSubscribed());
        TestSupport.waitUntil(() -> account.findSection("user/twitter/sam_tw") != null);
    }

    @Test
    public void threePartnerCategoriesAreEnough() {
        broadcast(new Intent().putExtra("uid", "0").putExtra("sync_categories", true)
                .putStringArrayListExtra("news_stream_categories", new ArrayList<>(Arrays.asList("Sports", "Food", "Travel"))));
        // Three partner categories give exactly three sections, and uid "0" leaves the account's
        // uid unset.
        assertEquals(3, account.getSections().size());
        assertNull(account.uid);
    }
}
