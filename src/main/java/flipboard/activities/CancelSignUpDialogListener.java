package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;
import flipboard.service.CancellableRequest;

import java.util.concurrent.atomic.AtomicReference;

final class CancelSignUpDialogListener extends DialogListener {
    final SignUpClickListener parent;
    final AtomicReference reference;

    CancelSignUpDialogListener(SignUpClickListener signUpclickListener, AtomicReference atomicReference) {
        this.parent = signUpclickListener;
        this.reference = atomicReference;
    }

    /**
     * A null reference means the dialog closed before createAccount returned, so no request is
     * cancelled.
     */
    public final void onDismiss(DialogFragment dialog) {
        if (this.reference.get() != null) {
            ((CancellableRequest) this.reference.get()).cancel();
        }
        dialog.dismiss();
    }
}
