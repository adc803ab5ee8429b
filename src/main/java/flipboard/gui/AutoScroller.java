package flipboard.gui;

/** Runs a scroll step of a list every 20 ms while a dragged row is held near its edge. */
abstract class AutoScroller implements Runnable {
    final EditableListView listView;
    boolean running;

    AutoScroller(EditableListView listView) {
        this.listView = listView;
    }

    abstract void step();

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
            step();
            if (running) {
                listView.postDelayed(this, 20);
            }
        }
    }
}
