package flipboard.gui;

/**
 * A view that shows an image. position is its distance from the current page (0 is the current
 * page, Integer.MIN_VALUE detached); playing says whether it is shown.
 */
public interface ImageSink {
    void setPlaybackState(boolean playing, int position);

    /** A debug description, or null when empty. */
    String describe();
}
