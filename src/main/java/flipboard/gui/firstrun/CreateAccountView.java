/*
 * Builds the first-run flipper pages and, when mode is 2, adds an account-creation form as the
 * page after the category grids. The form's listener and watcher objects read and write this
 * view's package fields. Text watchers clear a field's status views and call updateCreateButton,
 * and focus listeners show a status icon, error or progress view. The username check goes through
 * a service callback to a main-thread updater that sets usernameTaken. onSizeChanged treats a view
 * much shorter than the display as the keyboard being open and stops flipping while the form
 * scrolls.
 */
package flipboard.gui.firstrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.gui.FLTextView;
import flipboard.io.UsageEvent;
import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.AppServices;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.Set;

public final class CreateAccountView extends FirstRunFlipView {
    /**
     * Cast from the constructor's context, so this view works only inside a FlipboardActivity;
     * mode 2 also casts it to FirstRunActivity.
     */
    FlipboardActivity activity;

    EditText usernameField;
    /**
     * Set by UsernameAvailabilityUpdater when the server reports the name unavailable, and cleared
     * by UsernameTextWatcher on any edit; while set, the create button stays disabled.
     */
    boolean usernameTaken;
    EditText passwordField;
    EditText emailField;
    EditText confirmField;
    Button createButton;
    /**
     * Stays null unless mode is 2, and onSizeChanged checks this before touching the form.
     */
    View scrollContainer;
    /**
     * Only the value 2 is tested; it adds the account form page after the categories.
     */
    int mode;
    Logger logger = Logger.getLogger("create account");
    public final AppServices dataService = AppServices.instance;

    /**
     * Shared with PasswordFocusListener, which applies the same limit when it shows its error
     * message.
     */
    static int minPasswordLength = 6;

    private UsageEvent signupEvent;

    /** Shows only the given status view of a field frame and returns it. */
    static View showOnly(View frame, int id) {
        // A frame holds up to three status views: progress, status icon and error message. Each
        // one other than the requested id is hidden, then the requested one is made visible. The
        // result is null when the frame lacks that id, and callers cast it directly.
        if (id != IdRes.field_progress) {
            View other = frame.findViewById(IdRes.field_progress);
            if (other != null) {
                other.setVisibility(View.GONE);
            }
        }
        if (id != IdRes.field_status_icon) {
            View other = frame.findViewById(IdRes.field_status_icon);
            if (other != null) {
                other.setVisibility(View.GONE);
            }
        }
        if (id != IdRes.field_error_message) {
            View other = frame.findViewById(IdRes.field_error_message);
            if (other != null) {
                other.setVisibility(View.GONE);
            }
        }
        View shown = frame.findViewById(id);
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        return shown;
    }

    /** Hides all status views of a field frame. */
    static void hideAll(View frame) {
        // Leaves the frame with no status shown; text watchers call this on each edit so an old
        // icon or error does not stay beside changed text.
        View progress = frame.findViewById(IdRes.field_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        View statusIcon = frame.findViewById(IdRes.field_status_icon);
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
        View errorMessage = frame.findViewById(IdRes.field_error_message);
        if (errorMessage != null) {
            errorMessage.setVisibility(View.GONE);
        }
    }

    public CreateAccountView(Context ctx, int mode) {
        super(ctx);
        // A ClassCastException follows here if the context is not a FlipboardActivity.
        activity = (FlipboardActivity) ctx;
        this.mode = mode;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void populateCategories(final FirstLaunchConfig config, Set<Category> selectedCategories) {
        if (config != null) {
            double categoriesPerPage;
            // The API check is needed because smallestScreenWidthDp exists only from API 13.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && (getResources().getConfiguration().smallestScreenWidthDp >= 600 ||
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                // tablets and landscape
                categoriesPerPage = 18;
            } else {
                // phones in portrait
                categoriesPerPage = 9;
            }

            // Example: 20 categories at 9 per page gives ceil(2.22) = 3 pages, started at indices
            // 0, 9 and 18.
            int pageCount = (int) Math.ceil(config.categories.size() / categoriesPerPage);

            // The form page comes after the categories in mode 2, so counting it makes the last
            // category page show the more-pages indicator instead of the continue button and
            // footer.
            if (mode == 2) {
                pageCount++;
            }

            // container is null only before index 0, and index 0 always starts a page, so
            // addCategoryItem never gets null.
            SelectCategoriesGrid container = null;
            int index = 0;
            for (Category item : config.categories) {
                if (index % categoriesPerPage == 0) {
                    // new page
                    View v = inflate(getContext(), LayoutRes.first_run_category_page, null);
                    container = (SelectCategoriesGrid) v.findViewById(IdRes.category_grid);

                    View morePagesIndicator = v.findViewById(IdRes.more_pages_indicator);
                    // The page number is index / perPage + 1. At index 18 with 9 per page it is 3,
                    // which is not below 3 pages, so that page gets the continue button and
                    // footer; with mode 2's count of 4 it gets the indicator instead.
                    if ((int) ((index / categoriesPerPage) + 1) < pageCount) {
                        morePagesIndicator.setVisibility(View.VISIBLE);
                    } else {
                        // continueButton is inherited; setContinueEnabled acts on this last
                        // category page's button.
                        continueButton = (Button) v.findViewById(IdRes.continue_button);
                        continueButton.setVisibility(View.VISIBLE);

                        String termsUrl = AppServices.instance.getAppConfig().termsOfUseUrl;
                        String privacyUrl = AppServices.instance.getAppConfig().privacyPolicyUrl;
                        FLTextView footer = (FLTextView) v.findViewById(IdRes.category_footer);
                        footer.setVisibility(View.VISIBLE);
                        AndroidUtil.setHtmlText(footer, StringUtil.format(getResources().getString(StringRes.category_footer_format), termsUrl, privacyUrl));
                    }
                    addPage(-1, v);
                }
                index++;
                container.addCategoryItem(item, selectedCategories.contains(item));
            }
        }

        // Also runs when config is null, and then the form is the only page this method adds.
        if (mode == 2) {
            scrollContainer = inflate(activity, LayoutRes.first_run_create_account, null);
            addPage(-1, scrollContainer);

            if (((FirstRunActivity) activity).getPendingConfig() != null) {
                ((FirstRunActivity) activity).applyPendingConfig();
            }
            if (AppServices.hideSignupOptions) {
                findViewById(IdRes.signup_optional_section).setVisibility(View.GONE);
                findViewById(IdRes.signup_optional_divider).setVisibility(View.GONE);
            }
            // Usage event describing a Flipboard signup, kept on the view.
            signupEvent = new UsageEvent("configure");
            signupEvent.set("serviceAction", "signup");
            signupEvent.set("service", "flipboard");

            // The lookups from here on go through this view after the form page has been added
            // above.
            createButton = (Button) findViewById(IdRes.create_account_button);

            String termsUrl = AppServices.instance.getAppConfig().termsOfUseUrl;
            String privacyUrl = AppServices.instance.getAppConfig().privacyPolicyUrl;
            FLTextView header = (FLTextView) findViewById(IdRes.create_account_header);
            AndroidUtil.setHtmlText(header, StringUtil.format(getResources().getString(StringRes.create_account_header_format), termsUrl, privacyUrl));

            View usernameFrame = findViewById(IdRes.username_frame);
            usernameField = (EditText) usernameFrame.findViewById(IdRes.username_field);
            View emailFrame = findViewById(IdRes.email_frame);
            emailField = (EditText) emailFrame.findViewById(IdRes.email_field);
            View passwordFrame = findViewById(IdRes.password_frame);
            passwordField = (EditText) passwordFrame.findViewById(IdRes.password_field);
            View confirmFrame = findViewById(IdRes.confirm_frame);
            confirmField = (EditText) confirmFrame.findViewById(IdRes.confirm_field);

            // Each listener gets the field's frame, so showOnly and hideAll act on that field's
            // own status views.
            usernameField.setHint(StringRes.hint_username);
            usernameField.setOnFocusChangeListener(new UsernameFocusListener(this, usernameFrame));
            usernameField.addTextChangedListener(new UsernameTextWatcher(this, usernameFrame));

            emailField.setHint(StringRes.hint_email);
            emailField.setOnFocusChangeListener(new EmailFocusListener(this, emailFrame));
            emailField.addTextChangedListener(new EmailTextWatcher(this, emailFrame));

            passwordField.setHint(StringRes.hint_password);
            passwordField.setOnFocusChangeListener(new PasswordFocusListener(this, passwordFrame));
            passwordField.addTextChangedListener(new PasswordTextWatcher(this, passwordFrame));

            // The confirm field has a text watcher but no focus listener.
            confirmField.setHint(StringRes.hint_confirm);
            confirmField.addTextChangedListener(new ConfirmTextWatcher(this, confirmFrame));

            createButton.setOnClickListener(new CreateAccountClickListener(this));

            // Keeps the soft keyboard hidden when the window gets focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Sets the starting state; with all fields empty the button is disabled.
            updateCreateButton();
        }
    }

    /**
     * The button is enabled only when three checks pass. The trimmed username must be non-empty
     * and not marked taken, the untrimmed password must have at least minPasswordLength
     * characters, and isEmailValid must hold. The fields are read without null checks, so this
     * needs the mode 2 setup.
     */
    final void updateCreateButton() {
        String username = usernameField.getText().toString().trim();
        boolean userOK = !usernameTaken && username.length() > 0;
        boolean passwordOK = passwordField.getText().toString().length() >= minPasswordLength;
        boolean emailOK = isEmailValid();
        boolean ready = userOK && passwordOK && emailOK;
        createButton.setEnabled(ready);
    }

    final boolean isEmailValid() {
        String email = emailField.getText().toString().trim();
        int atIndex = email.indexOf('@');
        boolean emailOK = false;
        if (atIndex > 0) {
            int dotIndex = email.lastIndexOf('.');
            if (dotIndex > atIndex+1 && dotIndex < email.length()-2) {
                emailOK = true;
            }
        }
        return emailOK;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (scrollContainer != null) {
            // A view much shorter than the display means the soft keyboard is showing.
            if (height > activity.getWindowManager().getDefaultDisplay().getHeight() * 0.8) {
                enableFlipping();
            } else {
                disableFlipping();
                final ScrollView scroller = (ScrollView) scrollContainer.findViewById(IdRes.create_account_scroll);
                final View scrollTo = scroller.findViewById(IdRes.create_account_scroll_target);
                // Posted with a 20 ms delay rather than run at once; the runnable gets the scroll
                // view and its target view.
                dataService.postDelayed(new ScrollToFieldRunnable(this, scroller, scrollTo), 20);
            }
        }

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
