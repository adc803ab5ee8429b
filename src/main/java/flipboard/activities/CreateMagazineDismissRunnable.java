package flipboard.activities;

final class CreateMagazineDismissRunnable implements Runnable {
    final CreateMagazineCallback parent;

    CreateMagazineDismissRunnable(CreateMagazineCallback createMagazineCallback) {
        this.parent = createMagazineCallback;
    }

    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.parent.fragment.getActivity();
        // Skips the work when detached or not resumed. The "creating_magazine" dialog is then left
        // as it is.
        if (activity == null || !activity.resumed) {
            return;
        }
        android.support.v4.app.d progress = (android.support.v4.app.d) this.parent.fragment.getFragmentManager().a("creating_magazine");
        if (progress != null) {
            progress.a();
        }
    }
}
