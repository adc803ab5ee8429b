/*
 * While an item is being dragged, keeps it at the list's bottom edge plus the drag offset and
 * calls smoothScrollBy(30, 20). It stops auto-scroll once the list can scroll down no further.
 */
package flipboard.gui;

final class ScrollDownTask implements Runnable {
    final ListFlingScroller holder;

    ScrollDownTask(ListFlingScroller listFlingScroller) {
        this.holder = listFlingScroller;
    }

    @Override
    public final void run() {
        if (this.holder.listView.dragView != null) {
            this.holder.listView.dragTo(this.holder.listView.bottomPosition() + this.holder.listView.dragOffset);
            if (this.holder.listView.canScrollDown()) {
                this.holder.listView.smoothScrollBy(30, 20);
            } else {
                this.holder.listView.stopAutoScroll();
            }
        }
    }
}
