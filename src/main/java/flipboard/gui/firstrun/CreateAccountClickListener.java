/*
 * Reads the account page's three fields and hands them to the data service, together with an
 * AccountCreatedCallback for the first-run activity.
 */
package flipboard.gui.firstrun;

import android.view.View;

import flipboard.activities.AccountCreatedCallback;
import flipboard.activities.FirstRunActivity;

/** The create button of the account page: creates the account on the server. */
final class CreateAccountClickListener implements View.OnClickListener {
    final CreateAccountView owner;

    CreateAccountClickListener(CreateAccountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The name and e-mail are trimmed, but the password is sent exactly as typed, spaces
        // included.
        String username = owner.usernameField.getText().toString().trim();
        String email = owner.emailField.getText().toString().trim();
        String password = owner.passwordField.getText().toString();
        // The cast requires the page to sit in a FirstRunActivity; any other host throws
        // ClassCastException here.
        owner.dataService.createAccount(username, email, password, new AccountCreatedCallback((FirstRunActivity) owner.activity, false));
    }
}
