package flipboard.gui;

import android.content.Context;
import android.view.ViewGroup;

/** Base of the views that hold an image. */
public abstract class ContainerView extends ViewGroup {
    public ContainerView(Context context) {
        super(context);
    }
}
