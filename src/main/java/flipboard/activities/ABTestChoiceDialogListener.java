package flipboard.activities;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;

import java.util.List;

final class ABTestChoiceDialogListener extends DialogListener {
    final ABTestPickActivity activity;
    final List choices;

    ABTestChoiceDialogListener(ABTestPickActivity abTestPickActivity, List list) {
        this.activity = abTestPickActivity;
        this.choices = list;
    }

    /**
     * Each list element must be a DialogInterface.OnClickListener, and selectedItem must be a
     * valid index into the list.
     */
    public final void onItemSelected(DialogFragment dialog, int selectedItem) {
        ((DialogInterface.OnClickListener) this.choices.get(selectedItem)).onClick(dialog.getDialog(), selectedItem);
    }
}
