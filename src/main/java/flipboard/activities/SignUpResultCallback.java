package flipboard.activities;

import flipboard.service.AppServices;
import flipboard.service.ResultState;
import flipboard.util.ItemBindable;

final class SignUpResultCallback implements ItemBindable {
    final SignUpClickListener parent;

    SignUpResultCallback(SignUpClickListener signUpClickListener) {
        this.parent = signUpClickListener;
    }

    /**
     * result must be the AppServices instance. The state and message are passed to the main thread
     * unchanged.
     */
    public final void onStateChanged(Object result, Object state, Object message) {
        AppServices services = (AppServices) result;
        services.runOnMainThread(new SignUpResultRunnable(
                this,
                (ResultState) state,
                services,
                message));
    }
}
