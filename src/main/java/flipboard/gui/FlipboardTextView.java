/*
 * A plain TextView subclass; both constructors only hand their arguments to the framework, for
 * code and for layout inflation.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view. */
public class FlipboardTextView extends TextView {
    public FlipboardTextView(Context context) {
        super(context);
    }

    public FlipboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
