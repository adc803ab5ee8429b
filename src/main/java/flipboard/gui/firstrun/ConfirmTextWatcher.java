package flipboard.gui.firstrun;

import android.view.View;

/** The confirm field's watcher: the same as the password field's. */
final class ConfirmTextWatcher extends PasswordTextWatcher {
    ConfirmTextWatcher(CreateAccountView owner, View view) {
        super(owner, view);
    }
}
