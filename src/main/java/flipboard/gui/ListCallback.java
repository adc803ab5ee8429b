/*
 * Receives notice of items added to or removed from a list, and of changed ranges.
 */
package flipboard.gui;

public interface ListCallback {
    void onItemAdded(Object item);

    void onItemRemoved(Object item);

    void onRangeChanged(int i, int i2);
}
