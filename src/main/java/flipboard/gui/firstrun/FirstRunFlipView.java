/*
 * A first-run flip view that starts with a cover page, adds category grid pages, and flips forward
 * by itself until the user touches or flips. Two tasks run on the shared AppServices timer.
 * FlipTimerTask is scheduled once, in the constructor. SwipeHintTask exists only while page 0 is
 * showing and is created or cancelled after each flip and on resume. A touch, flipTo, pause or
 * detach cancels auto-advance for good; userInteracted is the volatile flag the timer thread
 * reads.
 */
package flipboard.gui.firstrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import flipboard.app.DrawableRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.app.StringRes;
import flipboard.gui.FLTextView;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipView;
import flipboard.gui.flip.FlipViewTask;
import flipboard.io.UsageTracker;
import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.AppServices;
import flipboard.util.AndroidUtil;
import flipboard.util.MathUtil;
import flipboard.util.StringUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FirstRunFlipView extends FlipView {
    /**
     * Volatile, with double-checked locking in start and cancel, so at most one hint task is
     * scheduled at a time.
     */
    private volatile TimerTask hintTask;
    private final Timer timer = AppServices.instance.timer;
    /** Set once the user touches the view; stops the automatic flipping. */
    volatile boolean userInteracted = false;
    public Button continueButton;

    private final FlipViewTask autoAdvanceTask;
    View rootView;

    public FirstRunFlipView(final Context context) {
        super(context);

        // The cover becomes page 0, which the hint timer and isAtFirstPage rely on.
        wrapAround = false;
        // cover
        rootView = inflate(context, LayoutRes.first_run_cover, null);
        final FLTextView tosView = (FLTextView) rootView.findViewById(IdRes.cover_terms_link);
        if (tosView != null) {
            tosView.setPaintFlags(tosView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (AppServices.alternateCoverImage) {
            ((ImageView) rootView.findViewById(IdRes.cover_image)).setImageResource(DrawableRes.cover_alternate);
        }
        addPage(-1, rootView);

        // begin automatic page flipping at first page
        autoAdvanceTask = new FlipTimerTask(this);
        // The first auto flip comes after 1 s, then one every 5 s until cancelled.
        timer.schedule(autoAdvanceTask, 1000, 5000);
        startHintTimer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void populateCategories(final FirstLaunchConfig config, Set<Category> selectedCategories) {
        if (config != null) {
            double categoriesPerPage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && (getResources().getConfiguration().smallestScreenWidthDp >= 600 ||
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                // tablets and landscape
                categoriesPerPage = 18;
            } else {
                // phones in portrait
                categoriesPerPage = 9;
            }
            // Same pagination as CreateAccountView's override, without the extra form page, so the
            // last category page always gets the continue button.
            int pageCount = (int) Math.ceil(config.categories.size() / categoriesPerPage);
            SelectCategoriesGrid container = null;
            int index = 0;
            for (Category item : config.categories) {
                if (index % categoriesPerPage == 0) {
                    // new page
                    View v = inflate(getContext(), LayoutRes.first_run_category_page, null);
                    container = (SelectCategoriesGrid) v.findViewById(IdRes.category_grid);

                    View morePagesIndicator = v.findViewById(IdRes.more_pages_indicator);
                    if ((int) ((index / categoriesPerPage) + 1) < pageCount) {
                        morePagesIndicator.setVisibility(View.VISIBLE);
                    } else {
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
    }

    @Override
    public final void flipTo(int page) {
        // A programmatic jump counts as user interaction: auto-advance stops, and FlipTimerTask's
        // userInteracted check fails from then on.
        super.flipTo(page);
        autoAdvanceTask.cancel();
        userInteracted = true;
    }

    /**
     * Start a timer that will warn the user that he can slide the screen.
     * The timer is restarted if the user goes back to a previous page, e.g. cover -> categories -> cover
     */
    private void startHintTimer() {
        // The hint runs only while the cover is showing and hints are not disabled app-wide; on
        // any other page a pending hint is cancelled.
        if (!FlipboardApplication.instance.isSwipeHintDisabled()) {
            if (getCurrentPage() == 0) {
                // The test outside the lock skips locking in the common case, and the repeat test
                // inside it stops two callers from scheduling two tasks.
                if (hintTask == null) {
                    synchronized (this) {
                        if (getCurrentPage() == 0 && hintTask == null) {
                            hintTask = new SwipeHintTask(this);
                            // The first hint comes after 14 s, then again every 14 s while the
                            // task is alive.
                            timer.schedule(hintTask, 14000, 14000);
                        }
                    }
                }
            } else {
                cancelHintTimer();
            }
        }
    }

    private void cancelHintTimer() {
        if (hintTask != null) {
            synchronized (this) {
                if (hintTask != null) {
                    hintTask.cancel();
                    // Cleared so a later startHintTimer can schedule a new task, because a
                    // cancelled TimerTask cannot be scheduled again.
                    hintTask = null;
                }
            }
        }
    }

    @Override
    public final void flip(FlipDirection direction) {
        // currentViewIndex is read before super.flip runs, and the account-creation subclass
        // tracks a different set of events per index.
        if (this instanceof CreateAccountView) {
            if (direction == FlipDirection.PREVIOUS && currentViewIndex == 0) {
                UsageTracker.track("FirstRun ViewCover");
            } else if (currentViewIndex == 1) {
                UsageTracker.track("FirstRun ViewCategorySelector");
            } else if (currentViewIndex == 2) {
                UsageTracker.track("FirstRun CategoryFlip 2P2");
            } else if (currentViewIndex == 3) {
                UsageTracker.track("FirstRun ViewAccountCreation");
            }
        } else {
            if (direction == FlipDirection.NEXT && currentViewIndex == 1) {
                UsageTracker.track("FirstRun ViewCategorySelector");
            } else if (direction == FlipDirection.NEXT && currentViewIndex == 2) {
                UsageTracker.track("FirstRun CategoryFlip 2P2");
            } else if (direction == FlipDirection.PREVIOUS && currentViewIndex == 0) {
                UsageTracker.track("FirstRun ViewCover");
            }
        }
        super.flip(direction);
        // Re-checks the page after the flip, starting the hint on the cover or cancelling it
        // elsewhere.
        startHintTimer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first intercepted touch adjusts the offsets; later touches go straight to the
        // superclass.
        if (!userInteracted) {
            userInteracted = true;
            autoAdvanceTask.cancel();

            // translate to -limit, +limit
            float min, max;
            float limit;
            // With viewWidth 800 the limit is 400. A touch at x 500 becomes 100, so flipOffset =
            // max(100, 200) = 200 and touchOffset = -100. A touch at x 50 becomes -350, giving
            // flipOffset -350 and touchOffset 0. So flipOffset's size is at least half the limit.
            if (vertical) {
                limit = viewHeight / 2;
                max = limit;
                min = -limit;
                limit = event.getY() - limit;
            } else {
                limit = viewWidth / 2;
                max = limit;
                min = -limit;
                limit = event.getX() - limit;
            }
            limit = MathUtil.clamp(limit, min, max);
            if (limit >= 0) {
                flipOffset = Math.max(limit, max / 2);
            } else {
                flipOffset = Math.min(limit, min / 2);
            }
            touchOffset = limit - flipOffset;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismiss pending timer tasks that may update the UI.
        autoAdvanceTask.cancel();
        cancelHintTimer();
        // Also makes an already queued FlipTimerTask run skip its post.
        userInteracted = true;
    }

    @Override
    public final void resume() {
        super.resume();
        startHintTimer();
    }

    @Override
    public final void pause() {
        super.pause();
        // Auto-advance is cancelled for good here, since resume only restarts the hint timer.
        autoAdvanceTask.cancel();
        cancelHintTimer();
    }

    public final void setContinueEnabled(boolean enabled) {
        // Null until populateCategories builds the last category page.
        if (continueButton != null) {
            continueButton.setEnabled(enabled);
        }
    }

    public final boolean isAtFirstPage() {
        return currentViewIndex == 0;
    }
}
