/*
 * When the email field loses focus with non-empty trimmed text, shows the frame's status icon as
 * valid or invalid according to CreateAccountView.isEmailValid. An empty field leaves the status
 * views as they are.
 */
package flipboard.gui.firstrun;

import android.view.View;
import android.widget.ImageView;

import flipboard.app.DrawableRes;
import flipboard.app.IdRes;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final CreateAccountView owner;
    /**
     * The field's frame, not the focused view that onFocusChange receives.
     */
    final View view;

    EmailFocusListener(CreateAccountView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && owner.emailField.getText().toString().trim().length() > 0) {
            ImageView indicator = (ImageView) CreateAccountView.showOnly(this.view, IdRes.field_status_icon);
            indicator.setImageResource(owner.isEmailValid() ? DrawableRes.field_valid : DrawableRes.field_invalid);
        }
    }
}
