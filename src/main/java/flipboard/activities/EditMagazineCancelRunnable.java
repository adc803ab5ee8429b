package flipboard.activities;

import android.support.v4.app.DialogFragment;

final class EditMagazineCancelRunnable implements Runnable {
    final EditMagazineCallback parent;
    final FlipboardActivity activity;

    EditMagazineCancelRunnable(EditMagazineCallback editMagazineCallback, FlipboardActivity flipboardActivity) {
        this.parent = editMagazineCallback;
        this.activity = flipboardActivity;
    }

    /**
     * Only the "editing_magazine" dialog is touched, and only while resumed. No message is shown.
     */
    public final void run() {
        if (this.activity.resumed) {
            DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
