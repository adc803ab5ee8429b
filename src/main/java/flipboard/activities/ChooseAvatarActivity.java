package flipboard.activities;

import android.os.Bundle;
import android.widget.TextView;

import flipboard.app.IdRes;

/**
 * A screen where the user picks an avatar and fills in an account. Across a recreation it keeps the
 * avatar and the username and e-mail typed so far, as a pending config applied once the account
 * fields exist again.
 */
public class ChooseAvatarActivity extends FlipboardActivity {
    /** The chosen avatar's URL in element 0, or null. */
    String[] selectedAvatar = new String[1];
    private Bundle pendingConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object state = getRetainedState();
        if (state instanceof Bundle) {
            pendingConfig = (Bundle) state;
            selectedAvatar[0] = pendingConfig.getString("avatar");
        }
    }

    public void chooseAvatar(String url) {
        selectedAvatar[0] = url;
    }

    @Override
    public Object retainState() {
        Bundle state = new Bundle();
        state.putString("avatar", selectedAvatar[0]);
        TextView username = (TextView) findViewById(IdRes.username_field);
        TextView email = (TextView) findViewById(IdRes.email_field);
        state.putCharSequence("username", username == null ? null : username.getText());
        state.putCharSequence("email", email == null ? null : email.getText());
        return state;
    }

    public Bundle getPendingConfig() {
        return pendingConfig;
    }

    /** Fills the account fields with the pending config, once. */
    public void applyPendingConfig() {
        TextView username = (TextView) findViewById(IdRes.username_field);
        TextView email = (TextView) findViewById(IdRes.email_field);
        if (username != null && email != null) {
            username.setText(pendingConfig.getCharSequence("username"));
            email.setText(pendingConfig.getCharSequence("email"));
        }
        pendingConfig = null;
    }
}
