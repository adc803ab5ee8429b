package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;

import java.util.List;

/** A list dialog's listener: the chosen entry runs the click listener at the same index. */
class OptionsListener extends DialogListener {
    final List<DialogInterface.OnClickListener> listeners;

    OptionsListener(List<DialogInterface.OnClickListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public final void onItemSelected(DialogFragment dialog, int index) {
        listeners.get(index).onClick(dialog.getDialog(), index);
    }
}
