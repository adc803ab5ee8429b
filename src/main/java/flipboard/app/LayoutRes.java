/*
 * Holds the layout resource ids the code uses as static constants copied from the generated R
 * class. Activities pass these LayoutRes names, such as login and social_card, to setContentView
 * instead of R fields.
 */
package flipboard.app;

/** Resource ids the code names, read from the aapt-made R. */
public final class LayoutRes {
    public static final int about = R.layout.about;
    public static final int categorySpinnerItem = R.layout.categorySpinnerItem;
    public static final int category_drop_down_item = R.layout.category_drop_down_item;
    public static final int compose = R.layout.compose;
    public static final int create_account = R.layout.create_account;
    public static final int create_magazine = R.layout.create_magazine;
    public static final int debug_menu = R.layout.debug_menu;
    public static final int detail = R.layout.detail;
    public static final int first_run_category_item = R.layout.first_run_category_item;
    public static final int first_run_category_page = R.layout.first_run_category_page;
    public static final int first_run_cover = R.layout.first_run_cover;
    public static final int first_run_create_account = R.layout.first_run_create_account;
    public static final int first_run_splash = R.layout.first_run_splash;
    /**
     * Shared by LoginActivity and ServiceLoginActivity, which both read the login_username and
     * login_password fields from it.
     */
    public static final int login = R.layout.login;
    public static final int metering_roadblock = R.layout.metering_roadblock;
    public static final int social_card = R.layout.social_card;
}
