package flipboard.gui.flip;

import java.util.TimerTask;

/** A timed action on a flip view. */
public abstract class FlipViewTask extends TimerTask {
    protected final FlipView view;

    protected FlipViewTask(FlipView view) {
        this.view = view;
    }
}
