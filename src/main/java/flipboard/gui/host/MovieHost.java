package flipboard.gui.host;

/** A container told when a view holding an animated image inside it is attached. */
public interface MovieHost {
    void onMovieAttached();
}
