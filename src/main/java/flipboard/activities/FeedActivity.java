/*
 * Shows a feed of items from one section. onCreate finds the section for the "sid" extra, first
 * through the account service and then through RemoteSectionLoader. It then observes the section
 * and asks for a remote update when the section has no items or the intent requests one. Every
 * section notification reaches the onSectionChanged hook, which subclasses override. Item actions
 * open detail, social card and login screens by intent, passing "sid" and "extra_current_item" the
 * way onCreate reads them. addSectionMenu, addItemMenu and populateItemMenu build an item's action
 * bar menu in that chain, and addSectionMenu also makes this activity the listener of the item's
 * original so onFlipEvent can update menu id 1.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.DrawableRes2;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringRes;
import flipboard.gui.Toaster;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.toolbar.ToolbarView;
import flipboard.io.ErrorReporter;
import flipboard.io.NetworkState;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.model.FlipEvent;
import flipboard.model.SectionListener;
import flipboard.remoteservice.RemoteSectionLoader;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.ItemBindable;
import flipboard.util.Logger;
import flipboard.util.MeteringAction;
import flipboard.util.MeteringManager;
import flipboard.util.MeteringTag;
import flipboard.util.SocialHelper;
import flipboard.util.TextUtil;

public abstract class FeedActivity extends FlipboardActivity implements SectionListener, ItemBindable {

    /**
     * Read through isLoaded; nothing in this class sets it, so subclasses own its value.
     */
    boolean loaded;
    protected Section section;
    protected FeedItem currentItem;
    /**
     * Holds the requested item id even when currentItem, the result of findItem, is null.
     */
    protected String currentItemId;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    protected boolean attached;
    public final Logger log = Logger.getLogger("activities");
    private final AccountService accountService = AppServices.instance.getAccountService();
    /**
     * Set only once onCreate has registered the observer, so onDestroy never removes an observer
     * that was never added.
     */
    private boolean listening;
    /**
     * hasBoundItem says addSectionMenu has bound an item; boundItem is that item's original, which
     * holds this activity as listener until rebinding or detach.
     */
    private boolean hasBoundItem;
    private FeedItem boundItem;

    /**
     * Source, message and arg are ignored; final, so subclasses react to section changes only
     * through onSectionChanged.
     */
    @Override
    public final void onStateChanged(Object source, Object message, Object arg) {
        onSectionChanged();
    }

    /** The section changed, e.g. its items arrived from the server. */
    protected void onSectionChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity, and then nothing else should
        // run.
        if (isFinishing()) return;
        final Intent intent = getIntent();
        final String sid = intent.getStringExtra("sid");
        if (sid != null) {
            // A section known to the account wins; the remote loader is asked only when the
            // account has none with this id.
            section = app.getAccountService().findSection(sid);
            if (section == null) {
                section = RemoteSectionLoader.load(sid);
            }
        }
        // Example: extras {sid} give a count of 1 and the activity finishes, while {sid,
        // extra_current_item} give 2 and it stays open with a null section.
        if (section == null) {
            // An intent started without any extras has no extras bundle
            int extraCount = intent.getExtras() != null ? intent.getExtras().size() : 0;
            // Give up only when the intent carries nothing besides the section id
            if ((intent.hasExtra("sid") && extraCount == 1) ||
                    (!intent.hasExtra("sid") && extraCount == 0)) {
                Logger.MAIN.warn("section not found: %s, %s", sid, intent);
                ErrorReporter.reportUnwanted("unwanted.FeedActivity_section_null");
                finish();
            }
            // Returns in both cases, so the item lookup and observer registration below never run
            // without a section.
            return;
        }
        String itemId = intent.getStringExtra("extra_current_item");
        if (itemId != null) {
            currentItemId = itemId;
            currentItem = section.findItem(itemId);
        }
        // Set together with addObserver so onDestroy's check matches the registration.
        listening = true;
        section.addObserver(this);
        // With cached items and no "update_section_if_needed" flag, no update is requested here.
        if (section.items.isEmpty() || intent.getBooleanExtra("update_section_if_needed", false)) {
            RemoteSectionLoader.update(section);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks follow onCreate's early returns, where the section is null or was never
        // observed.
        if (section != null && listening) {
            section.removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Clears the shared current item for this section once the window goes away.
        AppServices.instance.setCurrentItem(section, null);
        // Only the listener added by addSectionMenu is removed; hasBoundItem covers the case where
        // no item was ever bound.
        if (boundItem != null && hasBoundItem) {
            boundItem.removeListener(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected final void refreshActionBar() {
        // Besides the base refresh, the custom action bar is refreshed when there is one.
        super.refreshActionBar();
        FLActionBar actionBar = getFLActionBar();
        if (actionBar != null) {
            actionBar.refresh();
        }
    }

    /**
     * Default shows the item options for the given section; subclasses may override it.
     */
    public void onItemAction(FeedItem item, Section section) {
        SocialHelper.showItemOptions(this, section, item);
    }

    /**
     * Empty here; subclasses that can hide items override it.
     */
    public void hideItemFromSection(FeedItem item) {
    }

    public void dismissItem(FeedItem item) {
        SocialHelper.dismiss(item);
    }

    /**
     * Offline, only a toast appears and nothing starts. Online, tablets get DetailTabletActivity
     * and other devices DetailActivity, both under request code 101 with the extras onCreate
     * reads.
     */
    public final void openItemDetail(FeedItem item, Section section) {
        if (!NetworkState.instance.isConnected()) {
            Toaster.show(this, getString(StringRes.offline_message));
        } else {
            // For magazine items the user does not own, the shared current item is set to this
            // item and then cleared before the detail screen starts.
            if (item.inMagazine && !item.ownedByUser) {
                AppServices.instance.setCurrentItem(section, item);
                AppServices.instance.setCurrentItem(section, null);
            }
            String sectionId = section.getSectionId();
            String itemId = item.getId();
            Class<?> clazz = (FlipboardApplication.instance.isTablet() ? DetailTabletActivity.class : DetailActivity.class);
            Intent intent = new Intent(this, clazz);
            intent.putExtra("sid", sectionId);
            intent.putExtra("extra_current_item", itemId);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected final String getUsageSectionId() {
        // Usage is attributed to the section's remote id, or to the base value when onCreate found
        // no section.
        return section != null ? section.getRemoteId() : super.getUsageSectionId();
    }

    @Override
    public final Section getSection() {
        return section;
    }

    @Override
    public ToolbarView getHeaderView() {
        // No header view by default; subclasses with one override this.
        return null;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 resumes a pending share: pendingShareItem is cleared whatever the result, so a
        // cancelled request drops it, and the share happens only on RESULT_OK with an item.
        if (requestCode == 1) {
            FeedItem item = pendingShareItem;
            pendingShareItem = null;
            if (resultCode == Activity.RESULT_OK && item != null) {
                SocialHelper.shareToService(this, section, item);
            }
        }
        if (requestCode == 142) {
            // A null data intent, or one without the "edit_magazine_object" extra, does not call
            // the hook.
            if (data != null && data.hasExtra("edit_magazine_object")) {
                onMagazineEdited();
            }
        }
        // The base class handles every result after the two cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook for subclasses, empty here.
     */
    public void onMagazineEdited() {
    }

    /**
     * The sign-in and subscribe buttons share startNytLogin and differ only in the subscribe flag.
     */
    public void onSignInNYTClicked(View view) {
        startNytLogin(view, false);
    }

    public void onSubscribeNYTClicked(View view) {
        startNytLogin(view, true);
    }

    /**
     * finish() after startActivity takes this feed off the back stack, so leaving the login screen
     * does not return here.
     */
    private void startNytLogin(View view, boolean subscribe) {
        Intent intent = new Intent(this, ServiceLoginActivity.class);
        intent.putExtra("service", "nytimes");

        // If any, carry on original metering tracking source to login page
        Object tag = view.getTag();
        if (tag instanceof MeteringTag) {
            MeteringTag meteringTag = (MeteringTag) tag;
            // Views without a MeteringTag add no source extra.
            intent.putExtra("extra_content_discovery_from_source", meteringTag.getSource().toBundle());
        }

        if (subscribe) {
            intent.putExtra("subscribe", true);
            // The tracked action matches the extra set: subscribe with the subscribe flag, signIn
            // without it.
            trackMeteringAction(view, MeteringAction.subscribe);
        } else {
            trackMeteringAction(view, MeteringAction.signIn);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Adds item and section menu items.
     *
     * @param menu      the menu to add items to
     * @param item      the item
     * @param context   the item context
     * @param alternate whether to use the alternate icons
     */
    public final void addSectionMenu(ActionBarMenu menu, FeedItem item, FeedItemContext context, boolean alternate) {

        // The listener goes on the original item, not on the item passed in. Share uses menu id 6
        // and reply uses menu id 2. An item bound before is let go first.
        if (hasBoundItem) {
            boundItem.removeListener(this);
        }
        // Each call rebinds, so at most one item at a time has this activity as listener. canReply
        // below is checked on this original, while the share and reply listeners get the item as
        // passed.
        boundItem = item.getOriginal();
        hasBoundItem = true;
        boundItem.addListener(this);

        // Share is offered only when the item is sharable and sharing is not turned off app-wide.
        if (item.sharable && !AppServices.sharingDisabled) {
            menu.add(Menu.NONE, 6,
                    Menu.NONE, TextUtil.formatTitle(getResources().getString(StringRes.share)), Menu.NONE).
                    setIcon(alternate ? DrawableRes2.share_icon_alternate : DrawableRes2.share_icon).
                    setClickListener(new ShareItemListener(this, item)).
                    setActionEnabled(true).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // The context supplies both the reply entry's title and its icon.
        if (boundItem.canReply(context)) {
            String title = context.getTitle();
            menu.add(Menu.NONE, 2, Menu.NONE, TextUtil.formatTitle(title), Menu.NONE).
                    setIcon(AndroidUtil.getContextIcon(context, alternate)).
                    setClickListener(new ReplyItemListener(this, item)).
                    setActionEnabled(true).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // Items without a link get no open-link entry.
        if (item.getLink() != null) {
            menu.add(StringRes.open_link).setClickListener(new OpenLinkListener(this, item));
        }
        // Show-as flag 1 equals MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item menu entries also
        // show when there is room.
        addItemMenu(menu, item, alternate, 1);
    }

    @Override
    public final void onFlipEvent(FlipEvent event) {
        FeedItem item = null;
        if (event instanceof FeedItem) {
            item = (FeedItem) event;
        }
        boolean liked = item != null && AppServices.instance.getAccountService().getAccount(item.service) != null && item.isLiked();
        FLActionBar actionBar = getFLActionBar();
        // The bar is refreshed only when menu id 1 exists, so menus built without it are left
        // alone.
        if (actionBar != null && actionBar.getMenu() != null) {
            MenuItem menuItem = actionBar.getMenu().findItem(1);
            if (menuItem != null) {
                menuItem.setChecked(liked);
                actionBar.refresh();
            }
        }
    }

    /**
     * Populates an ActionBarMenu with menu items for an item.
     *
     * @param menu        the menu to add items to
     * @param item        the item
     * @param alternate   whether to use the alternate icons
     * @param showAsFlags flags to pass to setShowAsAction
     */
    public final void addItemMenu(ActionBarMenu menu, FeedItem item, boolean alternate, int showAsFlags) {
        // Commentary depends on the original's sharable flag, unlike the share entry in
        // addSectionMenu, which uses the passed item's.
        if (item.getOriginal().sharable) {
            menu.add(0, StringRes.commentary)
                    .setClickListener(new CommentaryListener(this, item))
                    .setIcon(alternate ? DrawableRes2.commentary_icon_alternate : DrawableRes2.commentary_icon)
                    .setActionEnabled(true).setShowAsAction(showAsFlags);
        }
        // Overflow entries always use this activity's section.
        populateItemMenu(menu, item, section, this);
    }

    /**
     * Populates an ActionBarMenu with overflow menu items for a FeedItem.
     *
     * @param menu     the menu to add items to
     * @param item     the item
     * @param section  the section the item belongs to
     * @param activity the activity the menu belongs to
     */
    public final void populateItemMenu(ActionBarMenu menu, FeedItem item, Section section,
                                       FlipboardActivity activity) {
        // Items without a source get no overflow entries at all.
        if (item.source != null) {
            final FeedItem original = item.getOriginal();
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringRes.more_from_author)
                    .setClickListener(new MoreFromAuthorListener(this, section, item, activity))
                    .setActionEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringRes.more_like_this)
                    .setClickListener(new MoreLikeThisListener(this, item, activity))
                    .setActionEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringRes.more_from_section)
                    .setClickListener(new MoreFromSectionListener(this, item, section, activity))
                    .setActionEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // Add to magazine needs both debug and magazines enabled, and it acts on the original
            // item.
            if (app.debugEnabled && app.magazinesEnabled) {
                menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringRes.add_to_magazine)
                        .setClickListener(new AddToMagazineListener(this, section, original))
                        .setActionEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            // Delete is offered only for items that are in a magazine, removable and owned by the
            // user.
            if (item.inMagazine && item.removable && item.ownedByUser) {
                menu.add(Menu.NONE, Menu.NONE, Menu.NONE, StringRes.delete_item)
                        .setClickListener(new DeleteItemListener(this, item, section))
                        .setActionEnabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    /**
     * Works only with debug enabled: it clears the metering prefs stored under the same service
     * key startNytLogin uses, then finishes. Otherwise the click does nothing.
     */
    public void onNYTLogoClicked(View view) {
        // clear NYT metering data
        if (AppServices.instance.debugEnabled) {
            getNotifier().show("All metering data cleared");
            MeteringManager.clearPrefs(this, "nytimes");
            finish();
        }
    }

    /**
     * Untagged views are skipped, so buttons without metering still work.
     */
    private static void trackMeteringAction(View view, MeteringAction action) {
        Object tag = view.getTag();
        if (tag instanceof MeteringTag) {
            ((MeteringTag) tag).track(action);
        }
    }

    /**
     * Uses request code 101 like openItemDetail. It also passes the metering source bundle, the
     * origin section's remote id (null without an origin section) and the launched_by_sstream
     * flag.
     */
    final void openSocialCard(FeedItem item, Section section, Section originSection, Bundle nyMeteringSrc) {
        Intent intent = new Intent(this, SocialCardActivity.class);
        intent.putExtra("sid", section.getSectionId());
        intent.putExtra("extra_current_item", item.getId());
        intent.putExtra("extra_content_discovery_from_source", nyMeteringSrc);
        final String originSectionId;
        if (originSection == null) {
            originSectionId = null;
        } else {
            originSectionId = originSection.getRemoteId();
        }
        intent.putExtra("extra_origin_section_id", originSectionId);
        intent.putExtra("launched_by_sstream", true);
        startActivityForResult(intent, 101);
    }
}
