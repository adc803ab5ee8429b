/*
 * When the password field loses focus with non-empty text, shows the frame's error message if it
 * is shorter than CreateAccountView.minPasswordLength, and otherwise the valid icon. The length is
 * counted untrimmed, as updateCreateButton counts it. An empty field leaves the status views
 * unchanged.
 */
package flipboard.gui.firstrun;

import android.view.View;
import android.widget.ImageView;

import flipboard.app.DrawableRes;
import flipboard.app.IdRes;
import flipboard.app.StringRes;
import flipboard.gui.MessageView;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final CreateAccountView owner;
    final View view;

    PasswordFocusListener(CreateAccountView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String password = owner.passwordField.getText().toString();
            if (password.length() > 0) {
                if (password.length() < CreateAccountView.minPasswordLength) {
                    // Example: with the limit of 6, "abcde" shows the too-short error and "abcdef"
                    // the valid icon.
                    View errorView = CreateAccountView.showOnly(this.view, IdRes.field_error_message);
                    ((MessageView) errorView).setText(owner.getResources().getString(StringRes.error_password_too_short));
                } else {
                    ImageView indicator = (ImageView) CreateAccountView.showOnly(this.view, IdRes.field_status_icon);
                    indicator.setImageResource(DrawableRes.field_valid);
                }
            }
        }
    }
}
