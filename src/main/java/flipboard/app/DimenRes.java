package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class DimenRes {
    public static final int category_grid_spacing = R.dimen.category_grid_spacing;
    public static final int debugItemPadding = R.dimen.debugItemPadding;
}
