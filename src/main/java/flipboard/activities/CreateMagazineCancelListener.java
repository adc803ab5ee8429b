package flipboard.activities;

import android.view.View;

final class CreateMagazineCancelListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    CreateMagazineCancelListener(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    /**
     * Forwards the clicked view to the fragment's listener, which must be set.
     */
    public final void onClick(View v) {
        this.fragment.listener.onCreateMagazineCanceled(v);
    }
}
