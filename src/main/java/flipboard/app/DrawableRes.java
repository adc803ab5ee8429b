/*
 * Gathers drawable-related resource ids as static constants copied from the generated R class, so
 * other code refers to them through DrawableRes.
 */
package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class DrawableRes {
    /**
     * Each constant holds the same id as the R field it copies, so renaming a resource means
     * renaming it here too.
     */
    public static final int category_checkmark = R.drawable.category_checkmark;
    public static final int cover_alternate = R.drawable.cover_alternate;
    public static final int debugBackground = R.drawable.debugBackground;
    public static final int field_invalid = R.drawable.field_invalid;
    public static final int field_valid = R.drawable.field_valid;
    public static final int link_color = R.color.link_color;
    public static final int notification_icon = R.drawable.notification_icon;
}
