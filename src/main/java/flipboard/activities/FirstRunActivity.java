/*
 * Runs the first-launch flow. onCreate either restores the category selection, launch config and
 * helper kept across recreation, or loads the config and preselects its marked categories. It then
 * picks an A/B flow option and shows a splash view or a flip view of categories. Tile clicks
 * toggle selectedCategories and enable Continue while any category is chosen, and doneSelecting
 * passes control to DoneSelectingRunnable when the app is ready or to AccountSetupHelper when
 * setup is pending. Sign-in, account creation and social sign-on come back through
 * onActivityResult, and onResume and onPause open and submit a navigation timing record.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import flipboard.app.IdRes;
import flipboard.app.StringRes;
import flipboard.flags.BuildFlags;
import flipboard.flags.abtest.FirstLaunchAbTest;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.dialog.DialogBuilder;
import flipboard.gui.dialog.ProgressDialog;
import flipboard.gui.firstrun.CreateAccountView;
import flipboard.gui.firstrun.FirstRunFlipView;
import flipboard.gui.firstrun.FirstRunSplashView;
import flipboard.gui.firstrun.SelectCategoriesGrid;
import flipboard.io.AnalyticsService;
import flipboard.io.ErrorReporter;
import flipboard.io.NetworkState;
import flipboard.io.PageTracker;
import flipboard.io.UsageTracker;
import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.AccountSetupHelper;
import flipboard.service.AppServices;
import flipboard.service.ServiceAccount;
import flipboard.util.ActivityHelper;
import flipboard.util.AndroidUtil;
import flipboard.util.FirstRunLauncher;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FirstRunActivity extends ChooseAvatarActivity {

    /**
     * onCreateDialog ignores the id and builds the same progress dialog for any id; doneSelecting
     * removes this id before account setup starts.
     */
    public static int dialogId = 1025;
    /**
     * Starts as the config's preselected categories and is toggled by onTileClicked.
     */
    Set<Category> selectedCategories;
    FirstLaunchConfig firstLaunchConfig;
    ActivityHelper avatarHolder;
    private FirstRunFlipView flowView;
    private FirstRunSplashView splashView;
    /**
     * -1 means not chosen yet; onCreate always replaces it with a flow group, and groups 0, 2, 4
     * and 5 get their own handling.
     */
    private int flowOption = -1;
    /**
     * Opened in onResume and submitted with its duration in onPause.
     */
    private ErrorReporter navTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already be finishing the activity.
        if (isFinishing()) {
            return;
        }

        redirectToFirstRun = false;

        // A retained FirstRunState skips reloading the config and keeps the user's selection
        // across recreation.
        Object retained = getRetainedState();
        if (retained instanceof FirstRunState) {
            FirstRunState state = (FirstRunState) retained;
            selectedCategories = state.selectedCategories;
            firstLaunchConfig = state.firstLaunchConfig;
            avatarHolder = state.avatarHolder;
        } else {
            try {
                // Without a config there is nothing to show, so the activity finishes.
                firstLaunchConfig = AppServices.instance.getFirstLaunchConfig();
            } catch (IOException e) {
                Logger.MAIN.error("Exception loading first launch config, can't create a new flipboard now");
                finish();
                return;
            }
            selectedCategories = new HashSet<>();
            // Example: a config of three categories with two preselected starts the set at size 2,
            // so flow 0 enables Continue at once.
            for (Category topic : firstLaunchConfig.categories) {
                if (topic.preselected) {
                    selectedCategories.add(topic);
                }
            }

            boolean accountCreated = app.prefs.getBoolean("abtest_14_fl_account_created", false);
            // A new user is set up only when nobody is logged in and the account-created pref is
            // unset; restored state skips this step.
            if (!app.getAccountService().isLoggedIn() && !accountCreated) {
                app.setUpNewUser();
            }
        }

        // The flow option picks one of the first-launch A/B test flows
        if (getIntent() != null) {
            flowOption = getIntent().getIntExtra("flowOption", 0);
        }
        // Non-internal builds always use the assigned group. Internal builds resolve a forced
        // group from the "flowOption" extra and fall back to the assigned group only when
        // flowOption is still -1, meaning there was no intent; a missing extra gives 0.
        if (!BuildFlags.isInternalBuild()) {
            flowOption = FirstLaunchAbTest.getFirstLaunchFlowGroup(this);
        } else if (flowOption == -1) {
            flowOption = FirstLaunchAbTest.getFirstLaunchFlowGroup(this);
        } else {
            flowOption = FirstLaunchAbTest.resolveFirstLaunchFlowGroup(this, flowOption);
        }

        // Read again here because the restored-state branch skipped the earlier read.
        boolean accountCreated = app.prefs.getBoolean("abtest_14_fl_account_created", false);
        // Flow 4 shows the splash to users who are not new, and to new users without an account
        // yet. A new user whose account exists goes straight to FirstRunLauncher, and a failure
        // there is handed to LaunchErrorRunnable on the main thread.
        if (flowOption == 4) {
            if (AppServices.instance.getAccountService() != null && AppServices.instance.getAccountService().isNewUser()) {
                if (!accountCreated) {
                    splashView = new FirstRunSplashView(this);
                    setContentView(splashView);
                } else {
                    try {
                        avatarHolder = new ActivityHelper(this);
                        FirstRunLauncher.launch(this, firstLaunchConfig, avatarHolder);
                    } catch (Exception e) {
                        app.runOnMainThread(new LaunchErrorRunnable(this));
                    }
                }
            } else {
                splashView = new FirstRunSplashView(this);
                setContentView(splashView);
            }
        } else if (flowOption == 5) {
            splashView = new FirstRunSplashView(this);
            setContentView(splashView);
        } else {
            // Flow 2 uses CreateAccountView and every other flow FirstRunFlipView, both filled
            // from the config and the current selection.
            switch (flowOption) {
                case 2:
                    flowView = new CreateAccountView(this, flowOption);
                    flowView.populateCategories(firstLaunchConfig, selectedCategories);
                    break;
                default:
                    flowView = new FirstRunFlipView(this);
                    flowView.populateCategories(firstLaunchConfig, selectedCategories);
            }
            // Restores the page that onSaveInstanceState stored under "flip_position".
            if (savedInstanceState != null) {
                int pos = savedInstanceState.getInt("flip_position");
                flowView.flipTo(pos);
            }
            setContentView(flowView);
            // Only flow 0 ties Continue to the selection at start.
            if (flowOption == 0) {
                flowView.setContinueEnabled(selectedCategories.size() > 0);
            }

        }
        AnalyticsService.trackIntent(getIntent());

        // Shown only on a fresh start, so recreating the activity does not show the dialog again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("extra_show_invite_dialog", false)) {
            new DialogBuilder().setMessageId(StringRes.account_required_message).setTitleId(
                    StringRes.account_required_title).setPositiveButtonId(StringRes.ok_button).showDialog(getSupportFragmentManager(), "account_required");
        }
    }

    @Override
    protected void onResume() {
        // A new record for each resume; onPause fills in its duration from startTime and submits
        // it.
        navTracker = new ErrorReporter("navigation");
        navTracker.put("type", "firstRun");
        super.onResume();
        // The cover view is tracked when the flip view is on its first page or the splash view is
        // showing.
        if (flowView != null && flowView.isAtFirstPage()) {
            UsageTracker.track("FirstRun ViewCover");
        } else if (splashView != null) {
            UsageTracker.track("FirstRun ViewCover");
        }
        // Shown once: the pref is removed before the dialog appears, and afterResume waits for its
        // dismissal. Without the pref, afterResume runs at once.
        boolean showAlert = app.prefs.getBoolean("show_firstlaunch_smartlink_message", false);
        if (showAlert) {
            AndroidUtil.apply(app.prefs.edit().remove("show_firstlaunch_smartlink_message"));
            new DialogBuilder().setTitleId(StringRes.smartlink_title).setMessageId(StringRes.smartlink_message).setPositiveButtonId(StringRes.ok_button).setNotCancelable().setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            afterResume();
                        }
                    }).showDialog(getSupportFragmentManager(), "smartlink_message");
        } else {
            afterResume();
        }
    }

    @Override
    protected void onPause() {
        if (navTracker != null) {
            navTracker.duration = System.currentTimeMillis() - navTracker.startTime;
            navTracker.submit();
        }
        super.onPause();
        // Page tracking is flushed after the navigation record is submitted.
        PageTracker.instance.flush(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // The flip position is saved besides the views' state; splash flows save no position.
        super.onSaveInstanceState(outBundle);
        if (flowView != null) {
            outBundle.putInt("flip_position", flowView.getCurrentPage());
        }
    }

    @Override
    public final Object retainState() {
        // Flow 2 keeps the base retained state; other flows pass selection, config and helper on
        // to the next instance, which reads them back at the start of onCreate.
        return flowOption == 2 ?
                super.retainState() : new FirstRunState(this, selectedCategories, firstLaunchConfig, avatarHolder);
    }

    @Override
    protected final boolean hasActionBar() {
        return false;
    }

    /**
     * Clears any pending launch and moves the flip view to its next page.
     */
    public void onGetStartedClicked(View view) {
        AppServices.instance.pendingLaunch = null;
        UsageTracker.track("FirstRun TapGetStarted");
        flowView.showNextPage();
    }

    /**
     * Result code 57 from the login screen makes onActivityResult continue as Continue does.
     */
    public void onSignInClicked(View view) {
        AppServices.instance.pendingLaunch = null;
        UsageTracker.track("FirstRun TapSignIn");
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    /**
     * Offline, only an error dialog appears. Online with a selection, the fresh_user pref is set
     * and DoneSelectingRunnable runs once the app is ready. When the app is not ready and setup is
     * pending, the progress dialog is removed and AccountSetupHelper takes over.
     */
    public void doneSelecting(View view) {
        avatarHolder = new ActivityHelper(this);
        if (!NetworkState.instance.isConnected()) {
            String msg = getString(StringRes.no_connection_message);
            new DialogBuilder().setTitleId(StringRes.no_connection_title).setMessage(msg).setNegativeButtonId(StringRes.ok_button).showDialog(getSupportFragmentManager(), "error");
        } else {
            assert selectedCategories.size() > 0;
            if (selectedCategories.size() > 0) {
                if (app.isReady() || !app.hasPendingSetup()) {
                    DoneSelectingRunnable handler = new DoneSelectingRunnable(this);
                    AndroidUtil.apply(AppServices.instance.prefs.edit().putBoolean("fresh_user", true));
                    // WaitForReadyTask first runs after 500 ms and then every 500 ms; a ready app
                    // goes straight to runWhenReady.
                    if (!app.isReady()) {
                        // poll until the app services are ready
                        app.timer.schedule(new WaitForReadyTask(this,
                                handler), 500, 500);
                    } else {
                        app.runWhenReady(handler);
                    }
                } else {
                    removeDialog(dialogId);
                    AccountSetupHelper.start(this);
                }
            }
        }
    }

    public void onTileClicked(View view) {
        // Each tile carries its Category in the view tag.
        Category topic = (Category) view.getTag();
        // Flow 2 refuses to deselect the last category. Example: with only topic A selected,
        // tapping A shows the minimum-category dialog and the set stays {A}.
        if (flowOption == 2 &&
                selectedCategories.contains(topic) && selectedCategories.size() == 1) {
            new DialogBuilder().setMessage(getResources().getString(StringRes.min_category_required_message))
                    .setPositiveButtonId(StringRes.ok_button).showDialog(getSupportFragmentManager(), "min_category_required");
        } else {
            boolean selected;
            // A successful remove means the topic was selected, so the tap deselects it; otherwise
            // the tap adds it.
            if (selectedCategories.remove(topic)) {
                selected = false;
            } else {
                selectedCategories.add(topic);
                selected = true;
            }

            // Continue stays enabled while at least one category is chosen.
            flowView.setContinueEnabled(selectedCategories.size() > 0);
            FLStaticTextView textView = (FLStaticTextView) view.findViewById(IdRes.category_title);
            SelectCategoriesGrid.applyCategoryState(this, view, textView, topic, selected);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle dialogArguments) {
        Dialog dialog = new ProgressDialog(this, StringRes.loading_message);
        dialog.setOnCancelListener(new ProgressCancelListener(this));
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7737 comes from openCreateAccount and is handled whatever the result code is. Result
        // code 57, a sign-in, goes on into the app as Continue does. Request 21 comes from
        // facebookCreateAccount.
        if (requestCode == 7737) {
            onAccountCreated();
        } else if (resultCode == 57) {
            doneSelecting(null);
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            startFacebookLogin();
        }
        // The base class sees every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }

    public final String localizeCategoryTitle(String title) {
        if (title != null) {
            // Example: "Tech News" becomes category_title_tech_news; Locale.US keeps the
            // lowercasing independent of the device locale.
            String formattedString = "category_title_" + title.toLowerCase(
                    Locale.US).replace(" ", "_");
            int id = getResources().getIdentifier(
                    formattedString, "string", getPackageName());
            // Id 0 means there is no such string resource, so the given title is returned
            // unchanged.
            if (id != 0) {
                try {
                    title = getResources().getString(id);
                } catch (Resources.NotFoundException ignored) {
                }
            }
        }
        return title;
    }

    public final void onAccountCreated() {
        boolean accountCreated = app.prefs.getBoolean(
                "abtest_14_fl_account_created", false);
        if (accountCreated) {
            UsageTracker.track("FirstRun AccountCreationSuccess");
        }
        // Flow 2 continues straight into doneSelecting, flow 4 closes only once the
        // account-created pref is set, and other flows stay open.
        if (flowOption == 2) {
            doneSelecting(null);
        } else if (flowOption == 4 && accountCreated) {
            finish();
        }
    }

    private void startFacebookLogin() {
        // Without a stored "facebook" account nothing happens; with one, its session token is used
        // to log in.
        final ServiceAccount account = app.getAccountService().getAccount("facebook");
        if (account != null) {
            String token = account.getSession().token;
            AppServices.instance.loginWithToken(token, new FacebookLoginCallback(this, account));
        }
    }

    public void facebookCreateAccount(View view) {
        UsageTracker.track("FirstRun ClickedFacebookSSO");
        // An existing account skips the login screen. Otherwise ServiceLoginActivity runs under
        // request 21 without opening a section afterwards, and RESULT_OK there leads back to
        // startFacebookLogin.
        if (app.getAccountService().getAccount("facebook") != null) {
            startFacebookLogin();
        } else {
            Intent intent = new Intent(this, ServiceLoginActivity.class);
            intent.putExtra("service", "facebook");
            intent.putExtra("viewSectionAfterSuccess", false);
            startActivityForResult(intent, 21);
        }
    }

    public void openCreateAccount(View view) {
        // Flow 5 creates the account through CreateAccountCallback once the app is ready. Other
        // flows open CreateAccountActivity under request 7737, and flow 4 also sets the build_toc
        // flag.
        if (flowOption == 5) {
            AppServices.instance.runWhenReady(new CreateAccountCallback(this));
        } else {
            Intent intent = new Intent(this, CreateAccountActivity.class);
            if (flowOption == 4) {
                intent.putExtra("build_toc", true);
            }
            intent.putExtra("is_first_launch", true);
            startActivityForResult(intent, 7737);
        }
    }
}
