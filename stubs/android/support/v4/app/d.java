// Stand-in for the support library's DialogFragment (obfuscated as d): a(fm, tag) shows the dialog
// from onCreateDialog under the tag, a() dismisses it, b() returns it.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class d extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /** show */
    public void a(FragmentManager fm, String tag) {
        fm.attach(this, tag);
        dialog = onCreateDialog(null);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /** dismiss */
    public void a() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** getDialog */
    public Dialog b() {
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (manager != null) {
            manager.detach(this);
        }
    }
}
