/*
 * Reads the typed credentials and hands them to app.login, with this activity as the state
 * listener. The reported state becomes a LoginDoneRunnable posted to the main thread, which either
 * closes the screen with code 57 or shows an error.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.service.ResultState;
import flipboard.util.ItemBindable;

/** Sign-in with a username and password; on success it returns result code 57, which ends the first run. */
public class LoginActivity extends FlipboardActivity implements ItemBindable {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        redirectToFirstRun = false;
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.login);
    }

    public void onLoginClicked(View view) {
        // Only the username is trimmed; the password is sent exactly as typed.
        String username = ((TextView) findViewById(IdRes.login_username)).getText().toString().trim();
        String password = ((TextView) findViewById(IdRes.login_password)).getText().toString();
        app.login(username, password, this);
    }

    @Override
    public void onStateChanged(Object source, Object state, Object message) {
        // Any state other than SUCCEEDED counts as a failure. The message becomes the error text,
        // and without one the no-network string stands in.
        String error = state == ResultState.SUCCEEDED ? null : message != null ? (String) message : getString(StringRes.no_network);
        app.runOnMainThread(new LoginDoneRunnable(this, 57, error));
    }
}
