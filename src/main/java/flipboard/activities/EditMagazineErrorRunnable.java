package flipboard.activities;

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
        android.support.v4.app.d progress;
        if (this.activity.resumed) {
            progress = (android.support.v4.app.d) this.parent.fragment.getFragmentManager().a("editing_magazine");
            if (progress != null) {
                progress.a();
            }
        }
        this.activity.getNotifier().showError(this.parent.fragment.getResources().getString(StringRes.magazineSaveFailed));
    }
}
