package flipboard.gui;

/** Scrolls a list down every 20 ms while a dragged row is held near its edge. */
final class ListFlingScroller implements Runnable {
    final EditableListView listView;
    final ScrollDownTask task = new ScrollDownTask(this);
    boolean running;

    ListFlingScroller(EditableListView listView) {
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
