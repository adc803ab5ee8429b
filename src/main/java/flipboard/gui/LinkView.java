package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows a link to a section. */
public class LinkView extends TextView {
    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
