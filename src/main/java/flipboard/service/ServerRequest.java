/*
 * Sends one POST with a JSON body to the server URL plus path and parses the reply as JSON. call
 * runs it through run on a pool thread, while AppServices.fetch calls execute directly. run sends
 * nothing when offline, then reports to the callback unless the request was cancelled or has no
 * callback.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.Logger;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One JSON request to the app's server. The answer holds "success", and on failure an optional
 * "message"; the callback hears it unless the request was cancelled first. A failure with no
 * answer (offline, or no server) carries no message.
 */
final class ServerRequest implements Runnable, CancellableRequest {
    final String path;
    final JsonObject body;
    final ServiceCallback callback;
    /**
     * Volatile, so a cancel made on another thread is seen by the pool thread that runs the
     * request.
     */
    volatile boolean cancelled;

    ServerRequest(String path, JsonObject body, ServiceCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    JsonObject execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppServices.instance.getServerUrl() + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Answers with status 400 or above are read from the error stream, so the server's
            // JSON "message" still arrives; the in != null check covers an error stream that
            // returns null.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return new JsonObject(answer.toString("UTF-8"));
        } catch (JSONException e) {
            // Turning JSON errors into IOException lets run's single catch cover both bad replies
            // and network failures.
            throw new IOException(e);
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        JsonObject result = null;
        String failure = null;
        // When offline no request is sent, so result and failure stay null and the callback gets
        // onFailure(null).
        if (!AppServices.instance.isOffline()) {
            try {
                result = execute();
                failure = result.getString("message");
            } catch (IOException e) {
                Logger.MAIN.warn(e);
            }
        }
        // Cancellation is checked only after the exchange, so a cancelled request still reaches
        // the server; only its result is dropped.
        if (cancelled || callback == null) {
            return;
        }
        // For example, {"success":false,"message":"taken"} gives onFailure("taken"), while a
        // thrown IOException gives onFailure(null).
        if (result != null && result.getBoolean("success")) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(failure);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
