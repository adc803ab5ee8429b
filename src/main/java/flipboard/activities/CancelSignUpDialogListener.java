package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.CancellableRequest;

import java.util.concurrent.atomic.AtomicReference;

final class CancelSignUpDialogListener extends DialogListener {
    final SignUpClickListener parent;
    final AtomicReference<CancellableRequest> reference;

    CancelSignUpDialogListener(SignUpClickListener signUpClickListener, AtomicReference<CancellableRequest> reference) {
        this.parent = signUpClickListener;
        this.reference = reference;
    }

    /**
     * A null reference means the dialog closed before createAccount returned, so no request is
     * cancelled.
     */
    public final void onDismiss(DialogFragment dialog) {
        if (this.reference.get() != null) {
            this.reference.get().cancel();
        }
        dialog.dismiss();
    }
}
