/*
 * The framework progress dialog, with its message looked up from a string resource and an endless,
 * indeterminate spinner.
 */
package flipboard.gui.dialog;

import android.content.Context;

/** A spinner with a message. */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context, int messageId) {
        super(context);
        setMessage(context.getString(messageId));
        setIndeterminate(true);
    }
}
