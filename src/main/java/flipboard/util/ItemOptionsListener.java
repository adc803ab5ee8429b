package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

/** The listener of the item options list. */
final class ItemOptionsListener extends OptionsListener {
    ItemOptionsListener(List<DialogInterface.OnClickListener> listeners) {
        super(listeners);
    }
}
