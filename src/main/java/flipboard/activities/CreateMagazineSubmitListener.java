package flipboard.activities;

import android.view.View;

final class CreateMagazineSubmitListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    CreateMagazineSubmitListener(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    /**
     * The clicked view is ignored; all the work is left to submit().
     */
    public final void onClick(View v) {
        this.fragment.submit();
    }
}
