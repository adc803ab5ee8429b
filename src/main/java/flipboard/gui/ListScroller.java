package flipboard.gui;

/** Scrolls a list up every 20 ms while a dragged row is held near its edge. */
final class ListScroller implements Runnable {
    final EditableListView listView;
    final ScrollUpTask task = new ScrollUpTask(this);
    boolean running;

    ListScroller(EditableListView listView) {
        this.listView = listView;
    }

    void start() {
        if (!running) {
            running = true;
            listView.post(this);
        }
    }

    void stop() {
        running = false;
        listView.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (running) {
            task.run();
            if (running) {
                listView.postDelayed(this, 20);
            }
        }
    }
}
