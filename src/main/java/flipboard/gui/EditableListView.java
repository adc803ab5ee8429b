package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place: a long press picks a row up, moving drags it,
 * and lifting drops it there. Near the top or bottom edge the list scrolls by itself.
 */
public class EditableListView extends ListView implements AdapterView.OnItemLongClickListener {
    /** The row being dragged, or null. */
    View dragView;
    /** Where in the dragged row the finger holds it. */
    int dragOffset;
    int dragPosition;
    int dropPosition;
    int dragY;
    final ListScroller upScroller = new ListScroller(this);
    final ListFlingScroller downScroller = new ListFlingScroller(this);

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragView = view;
        dragPosition = position;
        dropPosition = position;
        dragOffset = view.getHeight() / 2;
        dragY = view.getTop();
        return true;
    }

    int topPosition() {
        return 0;
    }

    int bottomPosition() {
        return getHeight() - dragView.getHeight();
    }

    boolean canScrollUp() {
        return canScrollList(-1);
    }

    boolean canScrollDown() {
        return canScrollList(1);
    }

    /** Moves the dragged row so that the finger is at y, and aims the drop there. */
    void dragTo(int y) {
        dragY = y - dragOffset;
        int position = pointToPosition(getWidth() / 2, y);
        if (position != INVALID_POSITION) {
            dropPosition = position;
        }
        invalidate();
    }

    void stopAutoScroll() {
        upScroller.stop();
        downScroller.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragTo(y);
            if (y < getHeight() / 8) {
                upScroller.start();
            } else if (y > getHeight() * 7 / 8) {
                downScroller.start();
            } else {
                stopAutoScroll();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            stopAutoScroll();
            drop();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void drop() {
        if (getAdapter() instanceof ArrayAdapter && dropPosition != dragPosition) {
            ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
            Object item = adapter.getItem(dragPosition);
            adapter.remove(item);
            adapter.insert(item, dropPosition);
        }
        dragView = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragView != null) {
            canvas.save();
            canvas.translate(0, dragY);
            dragView.draw(canvas);
            canvas.restore();
        }
    }
}
