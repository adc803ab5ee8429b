package flipboard.activities;

import android.support.v4.app.DialogFragment;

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
        DialogFragment progress;
        if (this.activity.resumed) {
            progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        this.activity.getNotifier().showError(this.parent.fragment.getResources().getString(StringRes.magazineCreateFailed));
        this.activity.finish();
    }
}
