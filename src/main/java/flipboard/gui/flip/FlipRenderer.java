package flipboard.gui.flip;

/** Turns the pages of the flip views; it exists once a flip view is on screen. */
public final class FlipRenderer {
    public static FlipRenderer instance;
}
