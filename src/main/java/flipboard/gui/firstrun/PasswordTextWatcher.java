package flipboard.gui.firstrun;

import android.view.View;

/** Editing a password field hides its old verdict and re-evaluates the create button, like the e-mail field. */
class PasswordTextWatcher extends EmailTextWatcher {
    PasswordTextWatcher(CreateAccountView owner, View view) {
        super(owner, view);
    }
}
