/*
 * While an item is being dragged, keeps it at the list's top edge plus the drag offset and calls
 * smoothScrollBy(-30, 20). It stops auto-scroll once the list can scroll up no further.
 */
package flipboard.gui;

final class ScrollUpTask implements Runnable {
    final ListScroller holder;

    ScrollUpTask(ListScroller listScroller) {
        this.holder = listScroller;
    }

    @Override
    public final void run() {
        if (this.holder.listView.dragView != null) {
            this.holder.listView.dragTo(this.holder.listView.topPosition() + this.holder.listView.dragOffset);
            if (this.holder.listView.canScrollUp()) {
                this.holder.listView.smoothScrollBy(-30, 20);
            } else {
                this.holder.listView.stopAutoScroll();
            }
        }
    }
}
