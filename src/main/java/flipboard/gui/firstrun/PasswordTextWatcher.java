package flipboard.gui.firstrun;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Editing a password field hides its old verdict and re-evaluates the create button. */
class PasswordTextWatcher implements TextWatcher {
    final CreateAccountView owner;
    final View view;

    PasswordTextWatcher(CreateAccountView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        CreateAccountView.hideAll(view);
        owner.updateCreateButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
