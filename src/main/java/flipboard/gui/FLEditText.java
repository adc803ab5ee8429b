package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText whose error goes away as soon as its text changes. */
public class FLEditText extends EditText {
    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EditTextWatcher(this));
    }

    void textChanged() {
        if (getError() != null) {
            setError(null);
        }
    }
}
