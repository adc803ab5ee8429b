package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.MagazineEditListener;

final class CreateMagazineCancelDialogListener extends DialogListener {
    final CreateMagazineFragment fragment;
    final MagazineEditListener callback;

    CreateMagazineCancelDialogListener(CreateMagazineFragment createMagazineFragment, MagazineEditListener magazineEditListener) {
        this.fragment = createMagazineFragment;
        this.callback = magazineEditListener;
    }

    /**
     * Same order as CreateMagazineProgressListener: dismiss() on the dialog, then cancel() on the
     * callback.
     */
    public final void onDismiss(DialogFragment dialog) {
        dialog.dismiss();
        this.callback.cancel();
    }
}
