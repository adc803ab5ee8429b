package flipboard.gui.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** The header of a screen, showing its cover image. */
public class ToolbarView extends ImageView {
    public Bitmap bitmap;

    public ToolbarView(Context context) {
        super(context);
    }
}
