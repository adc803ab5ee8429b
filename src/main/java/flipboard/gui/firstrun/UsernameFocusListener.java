/*
 * When the username field loses focus with non-empty trimmed text, shows the frame's progress view
 * and asks the data service whether the name is available. The callback carries that exact name,
 * so a late answer for an edited field can be dropped.
 */
package flipboard.gui.firstrun;

import android.view.View;

import flipboard.app.IdRes;

final class UsernameFocusListener implements View.OnFocusChangeListener {
    final CreateAccountView owner;
    final View view;

    UsernameFocusListener(CreateAccountView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        final String username = owner.usernameField.getText().toString().trim();
        if (!hasFocus && username.length() > 0) {
            // check whether the username is available
            CreateAccountView.showOnly(this.view, IdRes.field_progress);
            owner.dataService.checkUsernameAvailability(username, new UsernameCheckCallback(this, username));
        }
    }
}
