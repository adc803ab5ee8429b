/*
 * Keeps every page as a child laid out over the whole view and makes only the current index
 * visible. flip, flipTo and addPage change or keep the index and then refresh visibility. Touch
 * handling records where a finger went down along the axis that vertical picks, takes over the
 * gesture once it moves past the touch slop, and on release turns a page if it moved far enough.
 * Attaching also creates the shared FlipRenderer when none exists yet.
 */
package flipboard.gui.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A stack of pages that shows one at a time; a swipe, or a call, turns to the next or the previous
 * page, horizontally or vertically.
 */
public class FlipView extends ViewGroup {
    /**
     * When set, turning past either end goes to the other end.
     */
    protected boolean wrapAround = true;
    protected boolean vertical;
    protected int currentViewIndex;
    protected int pageCount;
    /**
     * Counts page turns made by flip; jumps made by flipTo are not counted.
     */
    protected int flipCount;
    protected int viewWidth;
    protected int viewHeight;
    protected float flipOffset;
    protected float touchOffset;
    private boolean flippingEnabled = true;
    private float downPosition;
    /**
     * The system's distance in pixels that a finger must move before it counts as a drag.
     */
    private final int touchSlop;

    public FlipView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds a page at the index, or at the end for -1. */
    public void addPage(int index, View page) {
        // pageCount is read back from the children so it always matches them; adding before the
        // current page leaves currentViewIndex as it was, so the page shown becomes the one now at
        // that index.
        addView(page, index);
        pageCount = getChildCount();
        showCurrentPage();
    }

    public int getCurrentPage() {
        return currentViewIndex;
    }

    public void flipTo(int page) {
        // An out-of-range page is ignored without error, and flipCount does not change.
        if (page >= 0 && page < pageCount) {
            currentViewIndex = page;
            showCurrentPage();
        }
    }

    /** Turns one page; at either end it wraps around only when wrapAround is set. */
    public void flip(FlipDirection direction) {
        // Example: with 3 pages at index 2 and NEXT, next is 3, and wrapping gives (3 + 3) % 3 =
        // 0; at index 0 with PREVIOUS, (-1 + 3) % 3 = 2.
        int next = currentViewIndex + (direction == FlipDirection.NEXT ? 1 : -1);
        // The pageCount check keeps an empty view from a modulo by zero.
        if (wrapAround && pageCount > 0) {
            next = (next + pageCount) % pageCount;
        }
        // Without wrapping, an out-of-range index is dropped; with a single page, wrapping yields
        // the same index, so nothing turns and flipCount stays.
        if (next >= 0 && next < pageCount && next != currentViewIndex) {
            currentViewIndex = next;
            flipCount++;
            showCurrentPage();
        }
    }

    public void showNextPage() {
        flip(FlipDirection.NEXT);
    }

    public void enableFlipping() {
        flippingEnabled = true;
    }

    public void disableFlipping() {
        flippingEnabled = false;
    }

    public void resume() {
    }

    public void pause() {
    }

    private void showCurrentPage() {
        // INVISIBLE rather than GONE keeps hidden pages measured and laid out.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentViewIndex ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first flip view that attaches creates the renderer; this class never clears it.
        if (FlipRenderer.instance == null) {
            FlipRenderer.instance = new FlipRenderer();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Kept for the swipe threshold in onTouchEvent.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every page is measured to exactly this view's size, whatever its own layout params ask
        // for.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Coordinates are relative to this view, so each page covers it from its top-left
            // corner.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }

    private float position(MotionEvent event) {
        return vertical ? event.getY() : event.getX();
    }

    /** Takes over a touch that moves along the flip axis. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down position is saved here as well, because when a child takes the down event
        // onTouchEvent never sees it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = position(event);
        }
        // Example: with a slop of 16 pixels, a move of 20 along the axis takes over the gesture
        // and later events go to onTouchEvent; movement across the axis never does.
        return flippingEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(position(event) - downPosition) > touchSlop;
    }

    /** Turns the page when the finger lifts after moving more than an eighth of the view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = position(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && flippingEnabled) {
            // Example: in a view 800 pixels wide the threshold is 100, so lifting 150 left of the
            // down point gives moved = -150 and turns to the next page.
            float moved = position(event) - downPosition;
            if (Math.abs(moved) > (vertical ? viewHeight : viewWidth) / 8f) {
                flip(moved < 0 ? FlipDirection.NEXT : FlipDirection.PREVIOUS);
            }
        }
        // Returning true for every event keeps the gesture coming here, even while flipping is
        // disabled.
        return true;
    }
}
