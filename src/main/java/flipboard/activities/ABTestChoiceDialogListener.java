package flipboard.activities;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;

import java.util.List;

final class ABTestChoiceDialogListener extends DialogListener {
    final ABTestPickActivity activity;
    final List<DialogInterface.OnClickListener> choices;

    ABTestChoiceDialogListener(ABTestPickActivity activity, List<DialogInterface.OnClickListener> choices) {
        this.activity = activity;
        this.choices = choices;
    }

    /**
     * Each list element must be a DialogInterface.OnClickListener, and selectedItem must be a
     * valid index into the list.
     */
    public final void onItemSelected(DialogFragment dialog, int selectedItem) {
        this.choices.get(selectedItem).onClick(dialog.getDialog(), selectedItem);
    }
}
