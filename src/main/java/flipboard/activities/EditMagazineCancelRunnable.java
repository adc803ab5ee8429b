package flipboard.activities;

final class EditMagazineCancelRunnable implements Runnable {
    final EditMagazineCallback parent;
    final FlipboardActivity activity;

    EditMagazineCancelRunnable(EditMagazineCallback editMagazineCallback, FlipboardActivity flipboardActivity) {
        this.parent = editMagazineCallback;
        this.activity = flipboardActivity;
    }

    /**
     * Only the "editing_magazine" dialog is touched, and only while resumed. No message is shown.
     */
    public final void run() {
        if (this.activity.resumed) {
            android.support.v4.app.d progress = (android.support.v4.app.d) this.parent.fragment.getFragmentManager().a("editing_magazine");
            if (progress != null) {
                progress.a();
            }
        }
    }
}
