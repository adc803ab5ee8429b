package flipboard.gui.firstrun;

import android.view.View;
import android.widget.ScrollView;

/** Scrolls the account page so that its target stays above the keyboard. */
final class ScrollToFieldRunnable implements Runnable {
    final CreateAccountView owner;
    final ScrollView scroller;
    final View target;

    ScrollToFieldRunnable(CreateAccountView owner, ScrollView scroller, View target) {
        this.owner = owner;
        this.scroller = scroller;
        this.target = target;
    }

    @Override
    public final void run() {
        scroller.smoothScrollTo(0, target.getBottom() - scroller.getHeight());
    }
}
