/*
 * On every change to the email text, hides the frame's status views and recomputes the create
 * button state; the before and during hooks do nothing.
 */
package flipboard.gui.firstrun;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class EmailTextWatcher implements TextWatcher {
    final CreateAccountView owner;
    final View view;

    EmailTextWatcher(CreateAccountView owner, View view) {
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
