package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.StringRes;

final class EditMagazineSuccessRunnable implements Runnable {
    final EditMagazineCallback parent;

    EditMagazineSuccessRunnable(EditMagazineCallback editMagazineCallback) {
        this.parent = editMagazineCallback;
    }

    public final void run() {
        DialogFragment progress;
        FlipboardActivity activity = (FlipboardActivity) this.parent.fragment.getActivity();
        // The dialog is looked up only while resumed. Once the fragment has left its activity, only
        // the section and the user's magazine are updated.
        if (activity != null && activity.resumed) {
            progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        if (activity != null) {
            activity.getNotifier().showSuccess(activity.getResources().getString(StringRes.magazineSaved));
            Intent intent = new Intent();
            // The result carries the magazine as its JSON string. It is delivered before the section
            // and user are updated and the activity finishes.
            intent.putExtra("edit_magazine_object", this.parent.fragment.magazine.toString());
            this.parent.fragment.deliverResult(intent);
        }
        this.parent.fragment.section.setMagazine(this.parent.fragment.magazine);
        this.parent.fragment.appServices.getAccountService().updateMagazine(this.parent.fragment.magazine);
        if (activity != null) {
            activity.finish();
        }
    }
}
