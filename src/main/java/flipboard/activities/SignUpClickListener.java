package flipboard.activities;

import android.view.View;

import flipboard.app.StringRes;
import flipboard.gui.dialog.ProgressDialogBuilder;
import flipboard.io.EventLogger;
import flipboard.service.CancellableRequest;

import java.util.concurrent.atomic.AtomicReference;

final class SignUpClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    SignUpClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // While offline the click does nothing: no event is logged, no dialog is made and no
        // request is sent.
        if (!this.activity.appServices.isOffline()) {
            if (this.activity.firstRun) {
                EventLogger.logEvent("FirstRun ClickedSignUpButton");
            }
            String email = this.activity.emailField.getText().toString().trim();
            // The password is taken untrimmed, unlike the other fields.
            String password = this.activity.passwordField.getText().toString();
            String firstName = this.activity.firstNameField.getText().toString().trim();
            String lastName = this.activity.lastNameField.getText().toString().trim();
            // Empty names reach createAccount as null rather than as empty strings.
            if (firstName.length() == 0) {
                firstName = null;
            }
            if (lastName.length() == 0) {
                lastName = null;
            }
            // The holder exists before the request so the cancel listener can share it. It stays
            // null until createAccount returns.
            AtomicReference<CancellableRequest> request = new AtomicReference<>();
            ProgressDialogBuilder progress = new ProgressDialogBuilder();
            progress.setMessage(StringRes.signingUp);
            progress.setDialogListener(new CancelSignUpDialogListener(this, request));
            progress.show(this.activity.getSupportFragmentManager(), "progress");
            request.set(this.activity.appServices.createAccount(email, password, firstName, lastName, this.activity.selectedAvatar[0], new SignUpResultCallback(this)));
        }
    }
}
