package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class ColorRes {
    public static final int category_title_normal = R.color.category_title_normal;
    public static final int category_title_selected = R.color.category_title_selected;
}
