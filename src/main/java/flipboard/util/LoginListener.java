package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListener;
import flipboard.model.FeedItemContext;

/** "Log in to continue": OK logs in to the service; the listener hears the outcome either way. */
final class LoginListener extends DialogListener {
    final FlipboardActivity activity;
    final FeedItemContext context;
    final LoginResultListener listener;

    LoginListener(FlipboardActivity activity, FeedItemContext context, LoginResultListener listener) {
        this.activity = activity;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPositiveButtonClicked(DialogFragment dialog) {
        activity.startLogin(context.id, listener);
    }

    @Override
    public void onNegativeButtonClicked(DialogFragment dialog) {
        listener.onLoginResult(false);
    }
}
