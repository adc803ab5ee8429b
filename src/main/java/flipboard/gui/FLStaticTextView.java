/*
 * A plain TextView subclass whose two constructors pass straight to the framework, one for code
 * and one for inflated layouts.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for short fixed texts. */
public class FLStaticTextView extends TextView {
    public FLStaticTextView(Context context) {
        super(context);
    }

    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
