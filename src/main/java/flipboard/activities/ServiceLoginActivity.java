/*
 * Reads the service name from the "service" extra, shows it as the title and sends it with the
 * typed credentials to app.loginToService. The callback's outcome becomes a LoginDoneRunnable
 * posted to the main thread. On success it closes the screen; on failure it shows the error and
 * the screen stays open.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.json.JsonObject;
import flipboard.service.ServiceCallback;

/** Sign-in to the service named by the "service" extra; on success it returns RESULT_OK. */
public class ServiceLoginActivity extends FlipboardActivity implements ServiceCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        redirectToFirstRun = false;
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.login);
        setTitle(getIntent().getStringExtra("service"));
    }

    public void onLoginClicked(View view) {
        // Only the username is trimmed; the password goes out as typed.
        String username = ((TextView) findViewById(IdRes.login_username)).getText().toString().trim();
        String password = ((TextView) findViewById(IdRes.login_password)).getText().toString();
        app.loginToService(getIntent().getStringExtra("service"), username, password, this);
    }

    @Override
    public void onSuccess(JsonObject result) {
        app.runOnMainThread(new LoginDoneRunnable(this, Activity.RESULT_OK, null));
    }

    @Override
    public void onFailure(String message) {
        // When an error text is set, LoginDoneRunnable only shows it, so the result code given
        // here is not applied. Without a message, the no-network string is shown.
        app.runOnMainThread(new LoginDoneRunnable(this, Activity.RESULT_OK, message != null ? message : getString(StringRes.no_network)));
    }
}
