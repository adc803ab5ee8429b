package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

/** The listener of the add-to options list. */
final class AddOptionsListener extends OptionsListener {
    AddOptionsListener(List<DialogInterface.OnClickListener> listeners) {
        super(listeners);
    }
}
