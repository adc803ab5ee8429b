package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class AnimRes {
    public static final int share_enter = R.anim.share_enter;
    public static final int share_exit = R.anim.share_exit;
}
