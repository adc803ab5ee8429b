/*
 * Every path ends in the static show, which wraps the message in a ToastRunnable and hands it to
 * AppServices to run on the main thread.
 */
package flipboard.gui;

import android.content.Context;

import flipboard.service.AppServices;

/** Shows short messages as toasts, from any thread. */
public final class Toaster {
    final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public static void show(Context context, String message) {
        AppServices.instance.runOnMainThread(new ToastRunnable(context, message));
    }

    public void show(String message) {
        show(context, message);
    }

    /**
     * Errors and successes look the same as any other message; all three instance methods use the
     * context stored at construction.
     */
    public void showError(String message) {
        show(context, message);
    }

    public void showSuccess(String message) {
        show(context, message);
    }
}
