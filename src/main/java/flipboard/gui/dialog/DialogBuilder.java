/*
 * A DialogFragment whose chained setters only store values; onCreateDialog reads them to build an
 * AlertDialog with this fragment as the click listener for buttons and items. onClick turns the
 * framework's which code into a DialogListener call, a cancel reaches the listener's onDismiss,
 * and every dismissal reaches the separate dismissListener. A setter has an effect only if it runs
 * before onCreateDialog.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A dialog fragment with a title, a message, buttons or a list of items. Its DialogListener hears
 * the buttons, the chosen item and a cancel.
 */
public class DialogBuilder extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Title, message and positive button each have a resource id and a string form; an id of 0
     * means unset, and a set id wins over the string.
     */
    String title;
    int titleId;
    String message;
    int messageId;
    String positiveText;
    int positiveId;
    int negativeId;
    CharSequence[] items;
    DialogListener listener;
    /**
     * Left at 0, AlertDialog.Builder falls back to the activity's default dialog theme.
     */
    int theme;
    DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMessageId(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public DialogBuilder setPositiveButtonId(int positiveId) {
        this.positiveId = positiveId;
        return this;
    }

    public DialogBuilder setPositiveButtonText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setNegativeButtonId(int negativeId) {
        this.negativeId = negativeId;
        return this;
    }

    public DialogBuilder setItems(CharSequence[] items) {
        this.items = items;
        return this;
    }

    public DialogBuilder setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With cancelling off, the back key and touches outside no longer cancel, so the listener's
     * onDismiss is not reached that way.
     */
    public DialogBuilder setNotCancelable() {
        setCancelable(false);
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void showDialog(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        // Example: with titleId and title both set, only the resource title shows; with neither
        // set the dialog has no title.
        if (titleId != 0) {
            builder.setTitle(titleId);
        } else if (title != null) {
            builder.setTitle(title);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        } else if (message != null) {
            builder.setMessage(message);
        }
        if (positiveId != 0) {
            builder.setPositiveButton(positiveId, this);
        } else if (positiveText != null) {
            builder.setPositiveButton(positiveText, this);
        }
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, this);
        }
        // Items report their position through onClick, where which is the zero-based index of the
        // tapped entry.
        if (items != null) {
            builder.setItems(items, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, a tap still closes the dialog, since AlertDialog dismisses itself on
        // button and list clicks.
        if (listener == null) {
            return;
        }
        // BUTTON_POSITIVE and BUTTON_NEGATIVE are negative constants, so any which that is neither
        // of them, such as 0 for the first item, is taken as an item index.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onPositiveButtonClicked(this);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.onNegativeButtonClicked(this);
        } else {
            listener.onItemSelected(this, which);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super must run so that the fragment removes itself; the extra listener then receives the
        // same dialog interface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
