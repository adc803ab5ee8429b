package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

/** The listener of the share options list. */
final class ShareOptionsListener extends OptionsListener {
    ShareOptionsListener(List<DialogInterface.OnClickListener> listeners) {
        super(listeners);
    }
}
