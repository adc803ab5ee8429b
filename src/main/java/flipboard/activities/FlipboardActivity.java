package flipboard.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import flipboard.gui.Toaster;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.toolbar.ToolbarView;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.util.LoginResultListener;
import flipboard.util.Logger;

/**
 * Base of every screen: the services, a notifier for messages, the dialog fragments, state kept
 * across recreation, and an optional action bar above the content.
 */
public class FlipboardActivity extends FragmentActivity {
    static final int REQUEST_LOGIN = 3;
    public final AppServices app = AppServices.instance;
    public final AppServices appServices = app;
    public final Logger logger = Logger.getLogger("activity");
    public final SharedPreferences settings = app.prefs;
    /** True between onResume and onPause; callbacks check it before touching fragments. */
    public boolean resumed;
    /** Whether this screen sends a user who has not finished the first run back to it. */
    boolean redirectToFirstRun = true;
    /** An item to share once the login started with request code 1 succeeds. */
    FeedItem pendingShareItem;
    private FLActionBar actionBar;
    private Toaster notifier;
    private LoginResultListener loginListener;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasActionBar()) {
            actionBar = new FLActionBar(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (redirectToFirstRun && !app.prefs.getBoolean("first_run_done", false)) {
            startActivity(new Intent(this, FirstRunActivity.class));
            finish();
            return;
        }
        refreshActionBar();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Puts the content below the action bar, when this screen has one. */
    @Override
    public void setContentView(View view) {
        contentView = view;
        if (actionBar == null) {
            super.setContentView(view);
        } else {
            if (actionBar.getParent() != null) {
                ((ViewGroup) actionBar.getParent()).removeView(actionBar);
            }
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(actionBar);
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
        }
    }

    @Override
    public void setContentView(int layoutId) {
        setContentView(getLayoutInflater().inflate(layoutId, null));
    }

    /** Shows the title in the action bar, when this screen has one. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** Opens the login of a service; the listener hears whether it succeeded. */
    public void startLogin(String service, LoginResultListener listener) {
        loginListener = listener;
        startActivityForResult(new Intent(this, ServiceLoginActivity.class).putExtra("service", service), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && loginListener != null) {
            LoginResultListener listener = loginListener;
            loginListener = null;
            listener.onLoginResult(resultCode == RESULT_OK);
        }
    }

    public Toaster getNotifier() {
        if (notifier == null) {
            notifier = new Toaster(this);
        }
        return notifier;
    }

    /** The state to keep across a recreation; getRetainedState gives it back. */
    public Object retainState() {
        return null;
    }

    public Object getRetainedState() {
        return getLastCustomNonConfigurationInstance();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return retainState();
    }

    protected boolean hasActionBar() {
        return true;
    }

    public FLActionBar getFLActionBar() {
        return actionBar;
    }

    /** Called on resume; screens whose action bar shows changing entries redraw it here. */
    protected void refreshActionBar() {
    }

    /** The section id usage is tracked under, if any. */
    protected String getUsageSectionId() {
        return null;
    }

    /** Runs once a resume is complete, after any dialog shown on resume. */
    void afterResume() {
        UsageTracker.track("view " + getClass().getSimpleName() + " " + getUsageSectionId());
    }

    public boolean isActivityActive() {
        return resumed && !isFinishing();
    }

    public Section getSection() {
        return null;
    }

    public ToolbarView getHeaderView() {
        return null;
    }

    /** The view the screen set as its content, below any action bar, or else the window's view. */
    public View getContentView() {
        return contentView != null ? contentView : getWindow().getDecorView();
    }
}
