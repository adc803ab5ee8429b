package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.MagazineEditListener;

final class CreateMagazineProgressListener extends DialogListener {
    final CreateMagazineFragment fragment;
    final MagazineEditListener callback;

    CreateMagazineProgressListener(CreateMagazineFragment createMagazineFragment, MagazineEditListener magazineEditListener) {
        this.fragment = createMagazineFragment;
        this.callback = magazineEditListener;
    }

    /**
     * Calls dismiss() on the dialog first, then cancel() on the callback passed in.
     */
    public final void onDismiss(DialogFragment dialog) {
        dialog.dismiss();
        this.callback.cancel();
    }
}
