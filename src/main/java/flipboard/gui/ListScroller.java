package flipboard.gui;

/** Scrolls a list up while a dragged row is held near its edge. */
final class ListScroller extends AutoScroller {
    final ScrollUpTask task = new ScrollUpTask(this);

    ListScroller(EditableListView listView) {
        super(listView);
    }

    @Override
    void step() {
        task.run();
    }
}
