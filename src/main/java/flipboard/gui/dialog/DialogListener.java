package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** Hears what the user does with a dialog: a button, a list item, or cancelling it. */
public class DialogListener {
    public void onPositiveButtonClicked(DialogFragment dialog) {
    }

    public void onNegativeButtonClicked(DialogFragment dialog) {
    }

    public void onItemSelected(DialogFragment dialog, int index) {
    }

    public void onDismiss(DialogFragment dialog) {
    }
}
