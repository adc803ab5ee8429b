/*
 * A Runnable that opens a connection to the like URL and reads only the status code. The response
 * body is not read, and any exception is logged as a warning rather than thrown.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/** Requests a service's like URL in the background. */
final class LikeUrlTask implements Runnable {
    final FlipboardActivity activity;
    final String likeUrl;

    LikeUrlTask(FlipboardActivity activity, String likeUrl) {
        this.activity = activity;
        this.likeUrl = likeUrl;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(likeUrl).openConnection();
            // getResponseCode sends the request, which is a GET by default, and waits for the
            // reply.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            SocialHelper.log.warn(e);
        }
    }
}
