package flipboard.util;

import android.content.DialogInterface;

import flipboard.gui.dialog.DialogListener;

import java.util.List;

/** A list dialog's listener: the chosen entry runs the click listener at the same index. */
class OptionsListener extends DialogListener {
    final List<DialogInterface.OnClickListener> listeners;

    OptionsListener(List<DialogInterface.OnClickListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public final void onItemSelected(android.support.v4.app.d dialog, int index) {
        listeners.get(index).onClick(dialog.b(), index);
    }
}
