package flipboard.gui;

/** FILL crops the image to the view around a focus point; FIT shows all of it with bars. */
public enum ScaleType {
    FILL,
    FIT
}
