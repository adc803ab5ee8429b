/*
 * Any edit to the username hides the frame's status views and clears usernameTaken, because a
 * taken verdict belonged to the old text; the create button is then recomputed for the new name.
 */
package flipboard.gui.firstrun;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UsernameTextWatcher implements TextWatcher {
    final CreateAccountView owner;
    final View view;

    UsernameTextWatcher(CreateAccountView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        CreateAccountView.hideAll(view);

        owner.usernameTaken = false;
        owner.updateCreateButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
