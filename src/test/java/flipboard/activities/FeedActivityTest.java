package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionBarMenuItem;
import flipboard.json.JsonObject;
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
    Section section;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.firstRunDone();
        app = AppServices.instance;
        section = new Section(new JsonObject("{\"id\":\"mag-7\",\"title\":\"Mine\",\"owner\":\"7\",\"magazine\":true,\"items\":["
                + "{\"id\":\"t-1\",\"type\":\"post\",\"service\":\"twitter\",\"title\":\"Hello\",\"text\":\"Hello world\",\"source\":\"Twitter\","
                + "\"authorDisplayName\":\"ann\",\"sourceURL\":\"https://t.example/1\",\"sharable\":true,\"inMagazine\":true,\"removable\":true,\"ownedByUser\":true},"
                + "{\"id\":\"nytimes:a\",\"service\":\"nytimes\",\"title\":\"Metered\",\"metered\":true}]}"));
        app.getAccountService().addSection(section);
    }

    private DetailActivity open(Class<? extends DetailActivity> screen, String sid, String item) {
        Intent intent = new Intent().putExtra("sid", sid);
        if (item != null) {
            intent.putExtra("extra_current_item", item);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private List<String> menuTitles(DetailActivity activity) {
        List<String> titles = new ArrayList<>();
        for (ActionBarMenuItem item : activity.getFLActionBar().getMenu().getItems()) {
            titles.add(item.getMenuItem().getTitle().toString());
        }
        return titles;
    }

    @Test
    public void opensSectionsOfTheAccountAndOfTheServerAndGivesUpOnUnknownOnes() {
        assertEquals(2, ((ListView) open(DetailActivity.class, "mag-7", null).getContentView()).getCount());
        assertEquals(2, ((ListView) open(DetailActivity.class, "category/news", null).getContentView()).getCount());
        assertTrue(open(DetailActivity.class, "category/none", null).isFinishing());
    }

    @Test
    public void anItemOpensInThePhoneOrTabletScreenAndNotOffline() {
        DetailActivity list = open(DetailActivity.class, "mag-7", null);
        ListView items = (ListView) list.getContentView();
        items.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t-1", detail.getStringExtra("extra_current_item"));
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
        app.debugEnabled = true;
        try {
            assertEquals("[Like, Share, Reply, Open link, Commentary, More from this author, More like this, More from this section, Add to magazine, Delete]",
                    menuTitles(open(DetailActivity.class, "mag-7", "t-1")).toString());
        } finally {
            app.debugEnabled = false;
        }
        AppServices.sharingDisabled = true;
        try {
            assertFalse(menuTitles(open(DetailActivity.class, "mag-7", "t-1")).contains("Share"));
        } finally {
            AppServices.sharingDisabled = false;
        }
    }

    @Test
    public void theLikeEntryFollowsTheItem() {
        Accounts.link("twitter", "ann");
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        FeedItem item = section.findItem("t-1");
        item.setLiked(true);
        assertTrue(activity.getFLActionBar().getMenu().findItem(1).isChecked());
        item.setLiked(false);
        assertFalse(activity.getFLActionBar().getMenu().findItem(1).isChecked());
    }

    @Test
    public void shareLogsInFirstAndSharesThePendingItemAfterwards() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        activity.getFLActionBar().getMenu().getItems().get(1).onClick(null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("twitter", login.getStringExtra("service"));
        assertNotNull(activity.pendingShareItem);
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(activity.pendingShareItem);
        assertNull(activity.getSupportFragmentManager().a("login"));
        activity.pendingShareItem = section.findItem("t-1");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertNotNull(activity.getSupportFragmentManager().a("login"));
    }

    @Test
    public void anEditedMagazineRetitlesTheScreen() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        flipboard.model.Magazine magazine = section.getMagazine();
        magazine.title = "Renamed";
        section.setMagazine(magazine);
        activity.onActivityResult(142, Activity.RESULT_OK, new Intent().putExtra("edit_magazine_object", magazine.toString()));
        assertEquals("Renamed", activity.getTitle().toString());
    }

    @Test
    public void theRoadblockLeadsToTheNewYorkTimesLogin() {
        for (String url : new String[]{"x", "y", "z"}) {
            MeteringManager.recordItemRead(app.getContext(), new FeedItem(new JsonObject().put("id", "nytimes:" + url).put("service", "nytimes").put("metered", true)));
        }
        DetailActivity activity = open(DetailActivity.class, "mag-7", "nytimes:a");
        assertTrue(activity.findViewById(R.id.roadblock_sign_in).getTag() instanceof MeteringTag);
        activity.findViewById(R.id.roadblock_subscribe).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("nytimes", login.getStringExtra("service"));
        assertTrue(login.getBooleanExtra("subscribe", false));
        assertEquals("mag-7", login.getBundleExtra("extra_content_discovery_from_source").getString("source_section_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inADebugBuildTheLogoClearsTheMetering() {
        for (String url : new String[]{"x", "y", "z"}) {
            MeteringManager.recordItemRead(app.getContext(), new FeedItem(new JsonObject().put("id", "nytimes:" + url).put("service", "nytimes").put("metered", true)));
        }
        app.debugEnabled = true;
        try {
            open(DetailActivity.class, "mag-7", "nytimes:a").findViewById(R.id.roadblock_logo).performClick();
        } finally {
            app.debugEnabled = false;
        }
        assertEquals(0, MeteringManager.getItemsRead(app.getContext(), "nytimes"));
    }

    @Test
    public void commentaryOpensTheSocialCard() {
        DetailActivity activity = open(DetailActivity.class, "mag-7", "t-1");
        activity.openSocialCard(section.findItem("t-1"), section, section, null);
        Intent card = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SocialCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("mag-7", card.getStringExtra("extra_origin_section_id"));
        assertTrue(card.getBooleanExtra("launched_by_sstream", false));
        SocialCardActivity socialCard = Robolectric.buildActivity(SocialCardActivity.class, card).setup().get();
        assertEquals("ann: Hello world", ((android.widget.TextView) socialCard.findViewById(R.id.social_card_text)).getText().toString());
    }
}
