package flipboard;

import android.os.Looper;

import flipboard.server.StandInServer;
import flipboard.service.AppServices;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for a test and waits for work on other threads. */
public final class TestSupport {
    static StandInServer server;

    /** A fresh server on loopback, which the app's client is pointed at. */
    public static StandInServer startServer() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new StandInServer().start();
        System.setProperty("flipboard.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Signs a new user up through the app's client, as the sign-up screens do, and waits until it is in. */
    public static void signUp(String username) throws InterruptedException {
        AppServices.instance.createAccount(username, username + "@mail.example", "secret1", (source, state, message) -> { });
        waitUntil(() -> AppServices.instance.getAccountService().isLoggedIn());
    }

    /** Marks the first run as done, so that screens do not send the user back to it. */
    public static void firstRunDone() {
        AppServices.instance.prefs.edit().putBoolean("first_run_done", true).commit();
    }
}
