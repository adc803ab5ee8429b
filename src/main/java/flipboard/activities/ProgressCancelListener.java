package flipboard.activities;

import android.content.DialogInterface;

/** Cancelling the account-setup progress closes it; the setup goes on in the background. */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final FirstRunActivity activity;

    ProgressCancelListener(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(FirstRunActivity.dialogId);
    }
}
