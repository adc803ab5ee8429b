package flipboard.activities;

/** Ends a login screen with its result code, or shows why the login failed. */
final class LoginDoneRunnable implements Runnable {
    final FlipboardActivity activity;
    final int resultCode;
    final String error;

    LoginDoneRunnable(FlipboardActivity activity, int resultCode, String error) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.error = error;
    }

    @Override
    public final void run() {
        if (error == null) {
            activity.setResult(resultCode);
            activity.finish();
        } else {
            activity.getNotifier().showError(error);
        }
    }
}
