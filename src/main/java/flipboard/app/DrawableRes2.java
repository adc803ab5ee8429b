package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class DrawableRes2 {
    public static final int commentary_icon = R.drawable.commentary_icon;
    public static final int commentary_icon_alternate = R.drawable.commentary_icon_alternate;
    public static final int share_icon = R.drawable.share_icon;
    public static final int share_icon_alternate = R.drawable.share_icon_alternate;
}
