package flipboard.model;

/** A rectangle in fractions of its container. */
public final class RelativeRect {
    public float x;
    public float y;
    public float width;
    public float height;
}
