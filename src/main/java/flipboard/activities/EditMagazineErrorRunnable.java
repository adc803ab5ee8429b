package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringRes;

final class EditMagazineErrorRunnable implements Runnable {
    final EditMagazineCallback parent;
    final FlipboardActivity activity;

    EditMagazineErrorRunnable(EditMagazineCallback editMagazineCallback, FlipboardActivity flipboardActivity) {
        this.parent = editMagazineCallback;
        this.activity = flipboardActivity;
    }

    /**
     * Unlike CreateMagazineErrorRunnable, this leaves the activity open. The error shows even when
     * the activity is not resumed.
     */
    public final void run() {
        DialogFragment progress;
        if (this.activity.resumed) {
            progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        this.activity.getNotifier().showError(this.parent.fragment.getResources().getString(StringRes.magazineSaveFailed));
    }
}
