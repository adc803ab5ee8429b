package flipboard.activities;

import flipboard.app.StringRes;

final class CreateMagazineErrorRunnable implements Runnable {
    final CreateMagazineCallback parent;
    final FlipboardActivity activity;

    CreateMagazineErrorRunnable(CreateMagazineCallback createMagazineCallback, FlipboardActivity flipboardActivity) {
        this.parent = createMagazineCallback;
        this.activity = flipboardActivity;
    }

    /**
     * The error is shown and the activity finished whether or not it is resumed. Only the dialog
     * lookup needs the resumed state.
     */
    public final void run() {
        android.support.v4.app.d progress;
        if (this.activity.resumed) {
            progress = (android.support.v4.app.d) this.parent.fragment.getFragmentManager().a("creating_magazine");
            if (progress != null) {
                progress.a();
            }
        }
        this.activity.getNotifier().showError(this.parent.fragment.getResources().getString(StringRes.magazineCreateFailed));
        this.activity.finish();
    }
}
