package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches one account form field. Only afterTextChanged acts, so each completed edit triggers this
 * work once.
 */
final class AccountFieldWatcher implements TextWatcher {
    final CreateAccountActivity activity;
    final View view;

    AccountFieldWatcher(CreateAccountActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Per-field handling runs first, then the whole form is revalidated.
     */
    public final void afterTextChanged(Editable s) {
        CreateAccountActivity.onFieldChanged(this.view);
        this.activity.validateForm();
    }
}
