/*
 * Applies a username availability answer on the main thread by showing the frame's status icon:
 * valid when the JSON result's available flag is true, invalid otherwise. An unavailable answer
 * also marks the username as taken and refreshes the create button. An available one does not
 * change usernameTaken.
 */
package flipboard.gui.firstrun;

import android.widget.ImageView;

import flipboard.app.DrawableRes;
import flipboard.app.IdRes;
import flipboard.json.JsonObject;

final class UsernameAvailabilityUpdater implements Runnable {
    final UsernameCheckCallback parent;
    final JsonObject result;

    UsernameAvailabilityUpdater(UsernameCheckCallback parent, JsonObject result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        CreateAccountView owner = parent.parent.owner;
        // An answer for a name that has since been edited is dropped.
        if (!parent.username.equals(owner.usernameField.getText().toString().trim())) {
            return;
        }
        ImageView imgView = (ImageView) CreateAccountView.showOnly(parent.parent.view, IdRes.field_status_icon);
        if (result.getBoolean("available")) {
            imgView.setImageResource(DrawableRes.field_valid);
        } else {
            imgView.setImageResource(DrawableRes.field_invalid);
            owner.usernameTaken = true;
            owner.updateCreateButton();
        }
    }
}
