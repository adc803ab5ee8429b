package flipboard.gui;

/**
 * Receives notice of single item additions and removals and of range changes.
 */
public interface ListCallback {
    void onItemAdded(Object obj);

    void onItemRemoved(Object obj);

    void onRangeChanged(int i, int i2);
}
