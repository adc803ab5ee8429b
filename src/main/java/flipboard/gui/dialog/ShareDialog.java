/*
 * Lists two choices in an AlertDialog; the chosen index decides between a plain-text share
 * chooser, filled from the title and link in the arguments, and ComposeActivity started with all
 * of the arguments. The arguments must be set before the dialog is shown, because onClick reads
 * them.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import flipboard.activities.ComposeActivity;

/** Shares an item, described by its reference arguments, by e-mail or as a comment. */
public class ShareDialog extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(new CharSequence[]{"E-mail", "Comment"}, this).create();
    }

    public void showDialog(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = getArguments();
        Intent intent;
        // Index 0 is the first list entry; any other index, and here that can only be 1, opens
        // compose.
        if (which == 0) {
            // The title becomes the subject and the link the body; a null chooser title leaves the
            // system's default heading.
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, args.getString("flipboard.extra.reference.title"))
                    .putExtra(Intent.EXTRA_TEXT, args.getString("flipboard.extra.reference.link")), null);
        } else {
            // Every argument is passed on as an extra, so ComposeActivity sees the same reference
            // keys.
            intent = new Intent(getActivity(), ComposeActivity.class).putExtras(args);
        }
        getActivity().startActivity(intent);
    }
}
