/*
 * TextWatcher that reports each text change to its FLEditText through textChanged. Only
 * onTextChanged forwards anything; the before-change and after-change hooks do nothing.
 */
package flipboard.gui;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {
    final FLEditText editText;

    EditTextWatcher(FLEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.editText.textChanged();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
