package flipboard.gui.firstrun;

import flipboard.gui.flip.FlipDirection;

/** On the UI thread, turns the first-run view to its next page, and stops at the last page. */
final class AutoFlipRunnable implements Runnable {
    final FlipTimerTask task;

    AutoFlipRunnable(FlipTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FirstRunFlipView owner = task.owner;
        if (owner.userInteracted) {
            return;
        }
        if (owner.getCurrentPage() >= owner.getChildCount() - 1) {
            task.cancel();
        } else {
            owner.flip(FlipDirection.NEXT);
        }
    }
}
