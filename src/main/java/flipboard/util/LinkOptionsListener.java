package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

/** The listener of the link options list. */
final class LinkOptionsListener extends OptionsListener {
    LinkOptionsListener(List<DialogInterface.OnClickListener> listeners) {
        super(listeners);
    }
}
