package flipboard.activities;

import android.view.View;
import android.widget.TextView;

/** The views of one drop-down row of the category spinner. */
final class CategoryViewHolder {
    TextView title;
    View checkmark;
}
