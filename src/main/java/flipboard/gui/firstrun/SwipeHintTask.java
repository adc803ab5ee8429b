/*
 * Timer task that, on each run, posts a usage event for the swipe hint and shows the hint message
 * through Toaster in the owner's FlipboardActivity; it runs on the timer thread.
 */
package flipboard.gui.firstrun;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.Toaster;
import flipboard.io.UsageEvent;

import java.util.TimerTask;

/** Remind the user he can slide the pages. */
final class SwipeHintTask extends TimerTask {
    final FirstRunFlipView owner;

    SwipeHintTask(FirstRunFlipView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UsageEvent.post("FirstRun Hint Swipe", null);

        String message = owner.getResources().getString(StringRes.hint_swipe);
        Toaster.show((FlipboardActivity) owner.getContext(), message);
    }
}
