/*
 * Shows a two-button dialog whose message and positive action depend on the page passed to
 * setPage. The positive button starts either the account screen or the magazine screen, and any
 * fragment arguments go along as intent extras.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.app.StringRes;
import flipboard.gui.dialog.DialogBuilder;

/**
 * The first-flip tutorial for a user without magazines: without an account it leads to the sign-up,
 * otherwise to the magazine form.
 */
public class LightBoxFragment extends DialogBuilder {
    LightBoxPage page;

    public void setPage(LightBoxPage page) {
        this.page = page;
        // Only firstFlip_noAccount gets the no-account message; every other page, null included,
        // gets the first-flip message.
        setMessageId(page == LightBoxPage.firstFlip_noAccount ? StringRes.light_box_no_account : StringRes.light_box_first_flip);
        setPositiveButtonId(StringRes.ok_button);
        setNegativeButtonId(StringRes.cancel_button);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled here; the cancel button starts nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Class<?> next = page == LightBoxPage.firstFlip_noAccount ? CreateAccountActivity.class : CreateMagazineActivity.class;
            Intent intent = new Intent(getActivity(), next);
            // Arguments are optional; when present they reach the started activity unchanged.
            if (getArguments() != null) {
                intent.putExtras(getArguments());
            }
            getActivity().startActivity(intent);
        }
    }
}
