package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MagazineTitleWatcher implements TextWatcher {
    final CreateMagazineFragment fragment;

    MagazineTitleWatcher(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reads titleField, not the Editable. Any character, even a space, enables the create button.
     */
    public final void afterTextChanged(Editable s) {
        this.fragment.createButton.setEnabled(this.fragment.titleField.getText().length() > 0);
    }
}
