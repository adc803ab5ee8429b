package flipboard.activities;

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
     * Same order as CreateMagazineProgressListener: a() on the dialog, then cancel() on the
     * callback.
     */
    public final void onDismiss(android.support.v4.app.d dialog) {
        dialog.a();
        this.callback.cancel();
    }
}
