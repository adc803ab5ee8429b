package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class StyleRes {
    public static final int social_card_dialog = R.style.social_card_dialog;
}
