/*
 * Robolectric tests for the feed screens: a section opened as a list or as one item, the action
 * bar with its overflow popup, long-click options, the phone and tablet item screens, the item
 * menu and like state, sharing behind a login, magazine edits, the metered roadblock and the
 * social card. setUp registers a local magazine section "mag-7" holding two items, while other
 * section ids are served by the test server. The open helper builds a DetailActivity or subclass
 * from a section id and an optional item id, and the remaining helpers read the list, the menu
 * titles and the bar's title views from it.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.internal.view.menu.MenuBuilder;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionBarMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.json.JsonObject;
import flipboard.model.Category;
import flipboard.model.FeedItem;
import flipboard.service.Accounts;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.util.MeteringManager;
import flipboard.util.MeteringTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    AppServices app;
    /**
     * The magazine section shared with the tests, which read its items back through findItem and
     * change its magazine.
     */
    Section section;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.firstRunDone();
        app = AppServices.instance;
        // A magazine owned by user "7" with two items: a Twitter post flagged sharable, in a
        // magazine, removable and owned by the user, and a metered nytimes item.
        section = new Section(new JsonObject("{\"id\":\"mag-7\",\"title\":\"Mine\",\"owner\":\"7\",\"magazine\":true,\"items\":["
                + "{\"id\":\"t-1\",\"type\":\"post\",\"service\":\"twitter\",\"title\":\"Hello\",\"text\":\"Hello world\",\"source\":\"Twitter\","
                + "\"authorDisplayName\":\"ann\",\"sourceURL\":\"https://t.example/1\",\"sharable\":true,\"inMagazine\":true,\"removable\":true,\"ownedByUser\":true},"
                + "{\"id\":\"nytimes:a\",\"service\":\"nytimes\",\"title\":\"Metered\",\"metered\":true}]}"));
        // Once added to the account, "mag-7" opens from local data without asking the server.
        app.getAccountService().addSection(section);
    }

    private DetailActivity open(Class<? extends DetailActivity> screen, String sid, String item) {
        Intent intent = new Intent().putExtra("sid", sid);
        // With no item id the screen shows the section as a list; with one it opens on that item.
        if (item != null) {
            intent.putExtra("extra_current_item", item);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private List<String> menuTitles(DetailActivity activity) {
        List<String> titles = new ArrayList<>();
        // Titles come out in the menu's own order, which theSectionMenuOffersWhatTheItemAllows
        // compares as one joined string.
        for (ActionBarMenuItem item : activity.getFLActionBar().getMenu().getItems()) {
            titles.add(item.getMenuItem().getTitle().toString());
        }
        return titles;
    }

    private static ListView list(DetailActivity activity) {
        return (ListView) activity.getContentView();
    }

    /** The bar's title and actions, in the scroller beside "More". */
    private static ViewGroup actions(DetailActivity activity) {
        // Within the returned group, child 0 is the title TextView and child 1 the like
        // ToggleButton, as the tests below read them.
        return (ViewGroup) ((ViewGroup) activity.getFLActionBar().getChildAt(0)).getChildAt(0);
    }

    private static String title(DetailActivity activity) {
        return ((TextView) actions(activity).getChildAt(0)).getText().toString();
    }

    @Test
    public void opensSectionsOfTheAccountAndOfTheServerAndGivesUpOnUnknownOnes() throws Exception {
        // The local magazine lists both of its items.
        assertEquals(2, list(open(DetailActivity.class, "mag-7", null)).getCount());
        DetailActivity news = open(DetailActivity.class, "category/news", null);
        assertEquals("Polls close at eight.", list(news).getItemAtPosition(2));
        assertEquals("News", title(news));
        // An id that is neither in the account nor on the server makes the screen finish straight
        // away.
        assertTrue(open(DetailActivity.class, "category/none", null).isFinishing());
        Category technology = new Category();
        technology.id = "technology";
        // This section is known to the account but has no items yet, so they arrive from the
        // server later and the test polls until two rows are present.
        app.getAccountService().addSection(new Section(technology, "Technology"));
        DetailActivity fetched = open(DetailActivity.class, "category/technology", null);
        TestSupport.waitUntil(() -> list(fetched).getCount() == 2);
    }

    @Test
    public void overflowEntriesOpenInAPopupAndMoreFromTheAuthorListsTheAuthorsItems() throws Exception {
        DetailActivity activity = open(DetailActivity.class, "category/news", "tweet-1");
        // Draining the looper lets the bar lay out before the position of "More" is checked.
        shadowOf(Looper.getMainLooper()).idle();
        FLActionBar bar = activity.getFLActionBar();
        // "More" is the bar's last child; the assertion message prints its left edge and width so
        // a failure shows where it ended up.
        View more = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(more.getLeft() + " " + more.getWidth(), more.getWidth() > 0 && more.getRight() <= bar.getWidth());
        more.performClick();
        Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        MenuItem author = null;
        // Only a visible entry with this exact title counts; if none is found, author stays null
        // and the call below fails.
        for (int i = 0; i < popup.size(); i++) {
            if (popup.getItem(i).isVisible() && popup.getItem(i).getTitle().equals("More from this author")) {
                author = popup.getItem(i);
            }
        }
        // The entry with id 1 is hidden in the popup.
        assertFalse(popup.findItem(1).isVisible());
        ((MenuBuilder) popup).performItemAction(author, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The author feed id is built from the item's service and author name, here
        // "author/twitter/ann".
        assertEquals("author/twitter/ann", next.getStringExtra("sid"));
        DetailActivity authorScreen = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        // The author's feed is fetched in the background, so the test waits until it holds its
        // single item.
        TestSupport.waitUntil(() -> list(authorScreen).getCount() == 1);
        assertEquals("Polls close at eight.", list(authorScreen).getItemAtPosition(0));
    }

    @Test
    public void aLongClickOffersTheItemOptions() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", null);
        // Calls the listener directly with a null view for position 0; the "choose" fragment only
        // shows up once the main looper has run the fragment transaction.
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("choose"));
        DetailActivity item = open(DetailActivity.class, "mag-7", "t-1");
        // On the single-item screen a long click on the content view offers the same options.
        item.getContentView().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(item.getSupportFragmentManager().findFragmentByTag("choose"));
    }

    @Test
    public void anItemOpensInThePhoneOrTabletScreenAndNotOffline() {
        DetailActivity list = open(DetailActivity.class, "mag-7", null);
        ListView items = (ListView) list.getContentView();
        items.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row's id is passed on as the current item of the next screen.
        assertEquals("t-1", detail.getStringExtra("extra_current_item"));
        // With no active network the same click starts nothing and shows a toast.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        items.performItemClick(null, 0, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheItemOpensInTheTabletScreen() {
        DetailActivity list = open(DetailTabletActivity.class, "mag-7", null);
        ((ListView) list.getContentView()).performItemClick(null, 0, 0);
        assertEquals(DetailTabletActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSectionMenuOffersWhatTheItemAllows() {
        // debugEnabled lives on the shared services instance, so it is reset in finally to keep it
        // out of later tests even when the assertion fails.
        app.debugEnabled = true;
        try {
            // Full ordered menu for the owned, sharable Twitter post in the user's magazine.
            assertEquals("[Like, Share, Reply, Open link, Commentary, More from this author, More like this, More from this section, Add to magazine, Delete]",
                    menuTitles(open(DetailActivity.class, "mag-7", "t-1")).toString());
        } finally {
            app.debugEnabled = false;
        }
        assertTrue(menuTitles(open(DetailActivity.class, "category/news", "tweet-1")).contains("Reply"));
        // sharingDisabled is static, so it is reset in finally for the same reason as
        // debugEnabled.
        AppServices.sharingDisabled = true;
        try {
            assertFalse(menuTitles(open(DetailActivity.class, "mag-7", "t-1")).contains("Share"));
        } finally {
            AppServices.sharingDisabled = false;
        }
    }

    @Test
    public void theLikeEntryFollowsTheItem() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        ToggleButton like = (ToggleButton) actions(activity).getChildAt(1);
        // With no linked Twitter account, tapping like shows the "login" fragment and leaves the
        // toggle unchecked.
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
        assertFalse(like.isChecked());
        Accounts.link("twitter", "ann");
        FeedItem item = section.findItem("t-1");
        // After the account is linked, changing the item's liked state updates both the menu entry
        // with id 1 and the bar toggle with no further tap.
        item.setLiked(true);
        assertTrue(activity.getFLActionBar().getMenu().findItem(1).isChecked());
        assertTrue(((ToggleButton) actions(activity).getChildAt(1)).isChecked());
        item.setLiked(false);
        assertFalse(activity.getFLActionBar().getMenu().findItem(1).isChecked());
    }

    @Test
    public void shareLogsInFirstAndSharesThePendingItemAfterwards() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        // Entry 1 of the menu is "Share"; with no account it starts the Twitter login for a result
        // and keeps the item as pendingShareItem.
        activity.getFLActionBar().getMenu().getItems().get(1).onClick(null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("twitter", login.getStringExtra("service"));
        assertNotNull(activity.pendingShareItem);
        // A cancelled login drops the pending item and shows no login fragment.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(activity.pendingShareItem);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
        // The pending item is set again by hand so the RESULT_OK path has an item to work with.
        activity.pendingShareItem = section.findItem("t-1");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
    }

    @Test
    public void anEditedMagazineRetitlesTheScreen() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        flipboard.model.Magazine magazine = section.getMagazine();
        magazine.title = "Renamed";
        section.setMagazine(magazine);
        // Request code 142 with the edited magazine as JSON text in "edit_magazine_object" makes
        // the screen take its title from the section's magazine again.
        activity.onActivityResult(142, Activity.RESULT_OK, new Intent().putExtra("edit_magazine_object", magazine.toString()));
        assertEquals("Renamed", title(activity));
    }

    @Test
    public void readingTheNewYorkTimesInTurnLeadsToTheRoadblockAndItsLogin() {
        // Three different metered items open normally with a detail title, and the fourth shows
        // the roadblock in its place.
        for (String id : new String[]{"nytimes:banks", "nytimes:oil", "nytimes:jobs"}) {
            assertNotNull(open(DetailActivity.class, "category/business", id).findViewById(R.id.detail_title));
        }
        DetailActivity activity = open(DetailActivity.class, "category/business", "nytimes:markets");
        assertTrue(activity.findViewById(R.id.roadblock_sign_in).getTag() instanceof MeteringTag);
        // Subscribing starts the nytimes login with subscribe set and the source section in a
        // bundle, and finishes the roadblock screen.
        activity.findViewById(R.id.roadblock_subscribe).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("nytimes", login.getStringExtra("service"));
        assertTrue(login.getBooleanExtra("subscribe", false));
        assertEquals("category/business", login.getBundleExtra("extra_content_discovery_from_source").getString("source_section_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inADebugBuildTheLogoClearsTheMetering() {
        for (String url : new String[]{"x", "y", "z"}) {
            // Records three metered nytimes reads, so the metered item opened next shows the
            // roadblock and its logo.
            MeteringManager.recordItemRead(app.getContext(), new FeedItem(new JsonObject().put("id", "nytimes:" + url).put("service", "nytimes").put("metered", true)));
        }
        app.debugEnabled = true;
        try {
            open(DetailActivity.class, "mag-7", "nytimes:a").findViewById(R.id.roadblock_logo).performClick();
        } finally {
            app.debugEnabled = false;
        }
        // With debug enabled, the logo click has reset the count of nytimes items read to zero.
        assertEquals(0, MeteringManager.getItemsRead(app.getContext(), "nytimes"));
    }

    @Test
    public void commentaryOpensTheSocialCard() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        // The section is passed both as the section and as the origin, and the origin id ends up
        // in "extra_origin_section_id".
        activity.openSocialCard(section.findItem("t-1"), section, section, null);
        Intent card = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SocialCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("mag-7", card.getStringExtra("extra_origin_section_id"));
        assertTrue(card.getBooleanExtra("launched_by_sstream", false));
        SocialCardActivity socialCard = Robolectric.buildActivity(SocialCardActivity.class, card).setup().get();
        // The card text is the author's display name, a colon and the item text.
        assertEquals("ann: Hello world", ((TextView) socialCard.findViewById(R.id.social_card_text)).getText().toString());
        socialCard.findViewById(R.id.social_card_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Liking without an account asks for confirmation first, and accepting starts a login for
        // a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(socialCard).getNextStartedActivityForResult().intent;
        Accounts.link("twitter", "ann");
        // Once the account is linked, a RESULT_OK from that login completes the like and the
        // button reads "Liked".
        shadowOf(socialCard).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("Liked", ((TextView) socialCard.findViewById(R.id.social_card_like)).getText().toString());
    }
}
