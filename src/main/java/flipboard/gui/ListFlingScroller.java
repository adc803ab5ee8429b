package flipboard.gui;

/** Scrolls a list down while a dragged row is held near its edge. */
final class ListFlingScroller extends AutoScroller {
    final ScrollDownTask task = new ScrollDownTask(this);

    ListFlingScroller(EditableListView listView) {
        super(listView);
    }

    @Override
    void step() {
        task.run();
    }
}
