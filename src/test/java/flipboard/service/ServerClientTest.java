/*
 * Exercises AppServices calls against the server that TestSupport.startServer starts before each
 * test. Every callback is turned by Answers into a string on a blocking queue, and next() takes
 * them one at a time, so each test issues a call and reads its single answer before the next call.
 * Account creation, username checks, login, magazines and likes are checked for success and
 * refusal, and two tests cut the network or stop the server to reach the failure paths.
 */
package flipboard.service;

import android.content.Context;
import android.net.ConnectivityManager;

import flipboard.TestSupport;
import flipboard.app.FlipboardApplication;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.remoteservice.RemoteSectionLoader;
import flipboard.server.StandInServer;
import flipboard.util.ItemBindable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {
    /** Collects what the client's callbacks hear, as "ok <json>" or "failed <message>". */
    static final class Answers implements ServiceCallback, ItemBindable<AppServices, ResultState, String>, MagazineEditListener {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

        String next() throws InterruptedException {
            // Waits up to 5 seconds; a missing answer fails the test with "no answer" instead of
            // hanging it.
            String answer = heard.poll(5, TimeUnit.SECONDS);
            if (answer == null) {
                throw new AssertionError("no answer");
            }
            return answer;
        }

        public void onSuccess(JsonObject result) {
            heard.add("ok " + result);
        }

        public void onFailure(String message) {
            heard.add("failed " + message);
        }

        /**
         * A success without a message reads "SUCCEEDED null".
         */
        public void onStateChanged(AppServices source, ResultState state, String message) {
            heard.add(state + " " + message);
        }

        public void onMagazineCreated(JsonObject result) {
            // Only the inner "magazine" object is recorded, so the answer carries the magazine's
            // own title and id.
            onSuccess(result.getObject("magazine"));
        }

        public void onMagazineFailed(String message) {
            onFailure(message);
        }

        public void cancel() {
        }
    }

    AppServices services;
    Answers answers = new Answers();
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server; the client is the shared AppServices.instance.
        server = TestSupport.startServer();
        services = AppServices.instance;
    }

    @Test
    public void createsAnAccountAndRefusesATakenEmail() throws Exception {
        services.createAccount("ann@mail.example", "secret1", "Ann", null, "avatar:red", answers);
        assertEquals("SUCCEEDED null", answers.next());
        // Creating the account also logs it in.
        assertTrue(services.getAccountService().isLoggedIn());
        services.createAccount("ann@mail.example", "other12", null, null, null, answers);
        assertEquals("FAILED_WITH_MESSAGE That e-mail address is already in use.", answers.next());
    }

    @Test
    public void usernameIsFreeUntilAnAccountHoldsIt() throws Exception {
        services.checkUsernameAvailability("bob", answers);
        assertTrue(answers.next().contains("\"available\":true"));
        // Four-argument form: username, e-mail, password, callback.
        services.createAccount("bob", "bob@mail.example", "secret1", answers);
        // The creation answer is read and dropped so the next answer belongs to the availability
        // check.
        answers.next();
        services.checkUsernameAvailability("bob", answers);
        assertTrue(answers.next().contains("\"available\":false"));
    }

    @Test
    public void logsInOnlyWithTheStoredPassword() throws Exception {
        services.createAccount("cy", "cy@mail.example", "secret1", answers);
        answers.next();
        services.login("cy", "wrong", answers);
        assertEquals("FAILED_WITH_MESSAGE Wrong username or password.", answers.next());
        // Login accepts the e-mail in place of the username.
        services.login("cy@mail.example", "secret1", answers);
        assertEquals("SUCCEEDED null", answers.next());
    }

    @Test
    public void createsAndEditsAMagazine() throws Exception {
        Magazine magazine = new Magazine();
        magazine.title = "Trips";
        services.createMagazine(magazine, answers);
        String created = answers.next();
        assertTrue(created, created.contains("\"title\":\"Trips\""));
        // Greedy ".*" matches the last "id" in the JSON, which is taken as the new magazine's id.
        magazine.id = created.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        magazine.title = "Long trips";
        services.editMagazine(magazine, answers);
        assertTrue(answers.next().contains("\"title\":\"Long trips\""));
        magazine.id = "mag-unknown";
        services.editMagazine(magazine, answers);
        // An unknown id reaches onMagazineFailed with the server's message.
        assertEquals("failed No such magazine.", answers.next());
    }

    @Test
    public void likesAreKeptByTheServerForEachUser() throws Exception {
        Accounts.logIn("1");
        Section news = RemoteSectionLoader.load("category/news");
        FeedItem item = news.findItem("news-1");
        // The like goes to the server; a fresh load of the section must show it for user 1 but not
        // for user 2.
        item.sendLike(true, news, answers);
        assertTrue(answers.next().startsWith("ok"));
        assertTrue(RemoteSectionLoader.load("category/news").findItem("news-1").isLiked());
        Accounts.logIn("2");
        assertFalse(RemoteSectionLoader.load("category/news").findItem("news-1").isLiked());
        Accounts.logIn("1");
        item.sendLike(false, news, answers);
        // Draining the answer makes the unlike finish before the section is reloaded.
        answers.next();
        assertFalse(RemoteSectionLoader.load("category/news").findItem("news-1").isLiked());
    }

    @Test
    public void offlineAndRefusedCallsReachTheFailurePath() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) FlipboardApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        services.checkUsernameAvailability("dee", answers);
        // With no active network the call fails with a null message.
        assertEquals("failed null", answers.next());
    }

    @Test
    public void aStoppedServerReachesTheFailurePath() throws Exception {
        server.stop();
        services.login("eve", "secret1", answers);
        // A stopped server fails through the state callback, also with a null message.
        assertEquals("FAILED null", answers.next());
    }
}
