/*
 * Timer task behind first-run auto-advance. Each tick on the timer thread posts an
 * AutoFlipRunnable to the main thread, but only while a FlipRenderer instance exists and the user
 * has not interacted. Cancelling also cancels and clears any delegate task.
 */
package flipboard.gui.firstrun;

import flipboard.gui.flip.FlipRenderer;
import flipboard.gui.flip.FlipViewTask;
import flipboard.service.AppServices;

final class FlipTimerTask extends FlipViewTask {
    final FirstRunFlipView owner;
    FlipViewTask delegate;

    FlipTimerTask(FirstRunFlipView owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Don't try to access the UI from the timer task thread directly.
        if (FlipRenderer.instance != null && !owner.userInteracted) {
            AppServices.instance.runOnMainThread(new AutoFlipRunnable(this));
        }
    }

    @Override
    public final boolean cancel() {
        if (delegate != null) {
            delegate.cancel();
            delegate = null;
        }
        return super.cancel();
    }
}
