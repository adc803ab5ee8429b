package flipboard.io;

import flipboard.util.ItemBindable;

/** Hears the state changes of an ImageDownload; its priority says how urgently it waits. */
public abstract class LoadListener implements ItemBindable<Object, Object, Object> {
    int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
