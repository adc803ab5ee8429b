package flipboard.gui.dialog;

/** Hears what the user does with a dialog: a button, a list item, or cancelling it. */
public class DialogListener {
    public void onPositiveButtonClicked(android.support.v4.app.d dialog) {
    }

    public void onNegativeButtonClicked(android.support.v4.app.d dialog) {
    }

    public void onItemSelected(android.support.v4.app.d dialog, int index) {
    }

    public void onDismiss(android.support.v4.app.d dialog) {
    }
}
