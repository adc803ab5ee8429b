package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.service.ServiceAccount;
import flipboard.util.ActivityHelper;
import flipboard.util.Logger;

/**
 * The sign-up form: e-mail, password, first and last name and an avatar. Sign up is enabled while
 * the e-mail has a valid shape and the password is long enough; the names are optional. Started
 * with "build_toc" it ends the first run after a sign-up instead of returning.
 */
public class CreateAccountActivity extends ChooseAvatarActivity {
    static final int MIN_PASSWORD_LENGTH = 6;
    boolean firstRun;
    boolean launchFirstRun;
    String invite;
    EditText emailField;
    EditText passwordField;
    EditText firstNameField;
    EditText lastNameField;
    View signUpButton;
    ActivityHelper activityHelper;
    final Logger log = Logger.getLogger("create account");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        redirectToFirstRun = false;
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.create_account);
        firstRun = getIntent().getBooleanExtra("is_first_launch", false);
        launchFirstRun = getIntent().getBooleanExtra("build_toc", false);
        invite = getIntent().getStringExtra("extra_invite");
        emailField = (EditText) findViewById(IdRes.signup_email);
        passwordField = (EditText) findViewById(IdRes.signup_password);
        firstNameField = (EditText) findViewById(IdRes.signup_first_name);
        lastNameField = (EditText) findViewById(IdRes.signup_last_name);
        for (EditText field : new EditText[]{emailField, passwordField, firstNameField, lastNameField}) {
            field.addTextChangedListener(new AccountFieldWatcher(this, field));
        }
        signUpButton = findViewById(IdRes.signup_button);
        signUpButton.setOnClickListener(new SignUpClickListener(this));
        validateForm();
    }

    /** An edited field drops the error it showed. */
    static void onFieldChanged(View view) {
        ((TextView) view).setError(null);
    }

    void validateForm() {
        boolean emailOK = Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches();
        boolean passwordOK = passwordField.getText().length() >= MIN_PASSWORD_LENGTH;
        signUpButton.setEnabled(emailOK && passwordOK);
    }

    /** An avatar button carries its avatar's URL as its tag. */
    public void onAvatarClicked(View view) {
        chooseAvatar((String) view.getTag());
    }

    /** Signs up with the linked facebook account, after logging in to it when there is none. */
    public void onServiceSignUpClicked(View view) {
        ServiceAccount account = app.getAccountService().getAccount("facebook");
        if (account != null) {
            app.loginWithToken(account.getSession().token, new SignUpCallback(this, account));
        } else {
            startActivityForResult(new Intent(this, ServiceLoginActivity.class).putExtra("service", "facebook"), 21);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == RESULT_OK) {
            onServiceSignUpClicked(null);
        }
    }
}
