package flipboard.activities;

import android.support.v4.app.DialogFragment;

final class CreateMagazineDismissRunnable implements Runnable {
    final CreateMagazineCallback parent;

    CreateMagazineDismissRunnable(CreateMagazineCallback createMagazineCallback) {
        this.parent = createMagazineCallback;
    }

    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.parent.fragment.getActivity();
        // Skips the work when detached or not resumed. The "creating_magazine" dialog is then left
        // as it is.
        if (activity == null || !activity.resumed) {
            return;
        }
        DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
        if (progress != null) {
            progress.dismiss();
        }
    }
}
