/*
 * Puts the app's ProgressDialog inside a fragment, so that it is built again from messageId
 * whenever the fragment creates its dialog.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog fragment. Cancelling it tells its listener's onDismiss, which dismisses it.
 */
public class ProgressDialogBuilder extends DialogFragment {
    /**
     * A string resource id; it must be set before the dialog is created, because ProgressDialog
     * looks it up in its constructor.
     */
    int messageId;
    DialogListener listener;

    public void setMessage(int messageId) {
        this.messageId = messageId;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ProgressDialog(getActivity(), messageId);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no listener set, a cancel does nothing more than the framework's own handling.
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}
