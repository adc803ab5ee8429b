/*
 * Runs SocialHelper's like, share, compose, e-mail, flip, item-option, link-option, text-link and
 * open calls inside Robolectric with native graphics. Each test runs against a server started
 * fresh in setUp. Tests share the server, the account service, the "category/news" section
 * registered with the account, its "news-1" item, and a plain FlipboardActivity that records the
 * intents it starts. A test calls SocialHelper and then reads the latest dialog through the
 * private helpers, which idle the main looper so posted dialogs and clicks take effect first.
 * Results that must reach the server are polled with TestSupport.waitUntil rather than asserted at
 * once.
 */
package flipboard.util;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListAdapter;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.activities.ComposeActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.CreateMagazineActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.app.R;
import flipboard.gui.toolbar.ToolbarView;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.SectionLink;
import flipboard.remoteservice.RemoteSectionLoader;
import flipboard.server.StandInServer;
import flipboard.service.AccountService;
import flipboard.service.Accounts;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialHelperTest {
    /** A screen whose header shows a 1200 px wide cover. */
    public static class CoverActivity extends FlipboardActivity {
        /**
         * Builds a new header with a 1200×600 ARGB bitmap on each call, so shareByEmail has a
         * cover image to attach; shareByEmailAttachesTheCover expects it as a file ending in
         * cover.jpg.
         */
        @Override
        public ToolbarView getHeaderView() {
            ToolbarView header = new ToolbarView(this);
            header.bitmap = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
            return header;
        }
    }

    /**
     * All five fields are reset in setUp before each test; tests read server.saved, server.shares
     * and server.follows to see what each SocialHelper call sent.
     */
    StandInServer server;
    AccountService account;
    FlipboardActivity activity;
    Section section;
    FeedItem item;

    /**
     * Steps run in this order: start the server, mark first run done, load the news section,
     * register it with the account, and pick its item; the activity is built last, after that
     * state exists.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.firstRunDone();
        account = AppServices.instance.getAccountService();
        // Later assertions rely on this section holding news-1 titled "Election results are in"
        // and news-2, and on its title being "News".
        section = RemoteSectionLoader.load("category/news");
        account.addSection(section);
        item = section.findItem("news-1");
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // its shadow can report started activities.
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
    }

    /**
     * Idles the main looper before looking, so a dialog posted by the call under test is already
     * showing; every helper below acts on whichever dialog was shown last.
     */
    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Used for confirmation and error dialogs, which carry a text message rather than a list.
     */
    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Clicks a button by its DialogInterface constant, then idles again so the click's follow-up,
     * such as a started activity or a new dialog, happens before the test goes on.
     */
    private void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Labels of the latest list dialog in adapter order; tests compare its toString, for example
     * "[Share on Flipboard, Share other]", so the order of options is part of what is checked.
     */
    private List<String> options() {
        ListAdapter adapter = dialog().getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getItem(i).toString());
        }
        return labels;
    }

    /**
     * Finds the row of a label through options() and clicks it, so tests pick choices by text
     * rather than by position.
     */
    private void choose(String label) {
        shadowOf(dialog()).clickOnItem(options().indexOf(label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads the news section anew instead of reading the in-memory FeedItem, so the result shows
     * the like state the server returns.
     */
    private boolean likedOnServer(String id) {
        return RemoteSectionLoader.load("category/news").findItem(id).isLiked();
    }

    /**
     * Covers the whole path without an account: the like asks for a login; the positive button
     * starts a "flipboard" login for a result; a wrong password shows a toast; the right one
     * finishes the login screen and sets account.uid. Only after the result comes back is the item
     * liked, locally and then on the server.
     */
    @Test
    public void likingWithoutAnAccountLogsInFirst() throws Exception {
        SocialHelper.toggleLike(item, activity, section);
        assertEquals("Log in to Flipboard to like this item.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("flipboard", login.getStringExtra("service"));
        // Calls server.answer directly, without HTTP, to create the account the login screen will
        // check against.
        String uid = server.answer("/createAccount", new JSONObject().put("username", "me").put("password", "secret1"))
                .getJSONObject("account").getString("uid");
        ServiceLoginActivity screen = Robolectric.buildActivity(ServiceLoginActivity.class, login).setup().get();
        ((TextView) screen.findViewById(R.id.login_username)).setText("me");
        ((TextView) screen.findViewById(R.id.login_password)).setText("wrong");
        screen.findViewById(R.id.login_button).performClick();
        // The wrong password is tried first to show that the screen reports the refusal and stays
        // open.
        TestSupport.waitUntil(() -> "Wrong flipboard login.".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.login_password)).setText("secret1");
        screen.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(uid, account.uid);
        // Delivers the login result to the waiting activity; the like is expected to be applied
        // only from this point on.
        shadowOf(activity).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertTrue(item.isLiked());
        TestSupport.waitUntil(() -> likedOnServer("news-1"));
    }

    /**
     * With a Facebook account linked, the first like asks about sharing likes. Answering No stores
     * false, and contains() shows the key was written rather than left at its default. The second
     * like shows no new dialog, so the same dialog object is still the latest.
     */
    @Test
    public void theFirstPublicLikeAsksOnceAboutFacebook() throws Exception {
        TestSupport.signUp("me");
        Accounts.link("facebook", "me_fb");
        SocialHelper.toggleLike(item, activity, section);
        assertEquals("Share the items you like on Facebook?", message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Facebook.implicit_share_facebook);
        assertTrue(Settings.getPrefsFor(Facebook.class).contains("implicit_share_facebook"));
        AlertDialog asked = dialog();
        SocialHelper.toggleLike(section.findItem("news-2"), activity, section);
        assertEquals(asked, dialog());
        // Declining Facebook sharing does not stop either like from reaching the server.
        TestSupport.waitUntil(() -> likedOnServer("news-1") && likedOnServer("news-2"));
    }

    /**
     * The ghost item is built locally and belongs to no loaded section, so the like cannot
     * succeed; the test expects it to be undone locally and reported in a toast that names the
     * service.
     */
    @Test
    public void aRefusedLikeIsUndoneAndReported() throws Exception {
        TestSupport.signUp("me");
        FeedItem ghost = new FeedItem(new JsonObject().put("id", "ghost").put("service", "flipboard"));
        SocialHelper.toggleLike(ghost, activity, section);
        TestSupport.waitUntil(() -> "This item cannot be liked on Flipboard.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ghost.isLiked());
    }

    /**
     * For an item of the nytimes service, the dialog names the service by its display name, and
     * the liked flag stays true, so nothing was toggled.
     */
    @Test
    public void anItemThatCannotBeLikedSaysSo() {
        FeedItem news = new FeedItem(new JsonObject().put("id", "n").put("service", "nytimes").put("liked", true));
        SocialHelper.toggleLike(news, activity, section);
        assertEquals("This item cannot be liked on The New York Times.", message());
        assertTrue(news.isLiked());
    }

    /**
     * With only Accounts.logIn("5"), "Share on Flipboard" asks for a login; after signUp the same
     * choice opens a second menu.
     */
    @Test
    public void shareOptionsShareOnTheServiceOrElsewhere() throws Exception {
        Accounts.logIn("5");
        SocialHelper.showShareOptions(item, section, activity, null);
        assertEquals("[Share on Flipboard, Share other]", options().toString());
        choose("Share on Flipboard");
        assertEquals("Log in to Flipboard to share this item.", message());
        TestSupport.signUp("me");
        SocialHelper.showShareOptions(item, section, activity, null);
        choose("Share on Flipboard");
        assertEquals("[Add to a magazine, Flip into Flipboard]", options().toString());
        choose("Add to a magazine");
        // With no magazine yet, "Add to a magazine" asks the user to create one instead of listing
        // targets.
        assertEquals("Create your first magazine to flip items into it.", message());
        SocialHelper.showShareOptions(item, section, activity, null);
        choose("Share on Flipboard");
        choose("Flip into Flipboard");
        // "Flip into Flipboard" is checked on the server side, where the saved list records item
        // ids.
        TestSupport.waitUntil(() -> server.saved.contains("news-1"));
        SocialHelper.showShareOptions(item, section, activity, null);
        // "Share other" leads to a further list; "Comment" is expected to start ComposeActivity
        // with the item's title as the reference title.
        choose("Share other");
        choose("Comment");
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("Election results are in", compose.getStringExtra("flipboard.extra.reference.title"));
    }

    @Test
    public void composePostsTheCommentAndShareFlipsIntoAMagazine() throws Exception {
        // With a null section, no section id extra is set on the compose intent.
        SocialHelper.startCompose(item, activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_section_id"));
        SocialHelper.startCompose(item, activity, section);
        // Builds ComposeActivity from the intent SocialHelper started, so the real screen shows
        // the reference and posts the text.
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Election results are in", ((TextView) compose.findViewById(R.id.compose_reference)).getText().toString());
        ((TextView) compose.findViewById(R.id.compose_text)).setText("Good news");
        compose.findViewById(R.id.compose_send).performClick();
        TestSupport.waitUntil(() -> server.shares.size() == 1);
        assertEquals("Good news", server.shares.get(0).getString("text"));
        // The magazine is created on the server and then added to the account by hand, so it
        // exists when ShareActivity builds its list; row 0 is expected to be this magazine.
        String id = server.answer("/createMagazine", new JSONObject().put("title", "Mine")).getJSONObject("magazine").getString("id");
        Magazine magazine = new Magazine();
        magazine.id = id;
        magazine.title = "Mine";
        account.addMagazine(magazine);
        SocialHelper.openShareActivity(activity, section, item);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((android.widget.ListView) share.getContentView()).performItemClick(null, 0, 0);
        TestSupport.waitUntil(() -> RemoteSectionLoader.load(id).findItem("news-1") != null);
    }

    @Test
    public void shareByEmailAttachesTheCover() {
        // Uses CoverActivity so a header bitmap is there to attach.
        FlipboardActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        SocialHelper.shareByEmail(cover, item, "https://click.example", "https://action.example");
        // The started intent carries the e-mail intent under Intent.EXTRA_INTENT; its subject is
        // expected to be "section title: item title", here "News: Election results are in".
        Intent email = shadowOf(cover).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("News: Election results are in", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("From News: Election results are in"));
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(attachment.getPath().endsWith("/cover.jpg"));
    }

    /**
     * With no account at all, flipping asks the user to create an account. After logIn("5") with
     * no magazines, it asks for a first magazine, and the positive button opens
     * CreateMagazineActivity. Creating "Mine" there puts news-1 into the new magazine.
     */
    @Test
    public void flippingLeadsToTheLightBoxWhoseFormPutsTheItemInTheNewMagazine() throws Exception {
        SocialHelper.openShareActivity(activity, section, item);
        assertEquals("Create an account to flip items into your own magazines.", message());
        Accounts.logIn("5");
        SocialHelper.openShareActivity(activity, section, item);
        assertEquals("Create your first magazine to flip items into it.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        CreateMagazineActivity form = Robolectric.buildActivity(CreateMagazineActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) form.findViewById(R.id.magazine_title)).setText("Mine");
        form.findViewById(R.id.magazine_create).performClick();
        TestSupport.waitUntil(form::isFinishing);
        // No magazine existed before, so the new one is expected to be first in the account's
        // list.
        String id = account.getMagazines().get(0).id;
        TestSupport.waitUntil(() -> RemoteSectionLoader.load(id).findItem("news-1") != null);
        FeedItem added = RemoteSectionLoader.load(id).findItem("news-1");
        // A fresh load marks the item as inside a magazine, removable and owned by the user,
        // because the logged-in user owns the magazine.
        assertTrue(added.inMagazine && added.removable && added.ownedByUser);
    }

    @Test
    public void itemOptionsFollowTheItemAndTheSection() throws Exception {
        Accounts.logIn("7");
        // debugBuild is turned on only around showItemOptions and reset in finally, so a throw
        // cannot leave it on for later tests; the menu is built during that call, which is when
        // the "Debug" option is added.
        AppServices.instance.debugBuild = true;
        FeedItem own = new FeedItem(new JsonObject().put("id", "news-2").put("type", "post").put("service", "flipboard").put("sharable", true)
                .put("detailLink", "https://detail.example").put("sourceURL", "https://news.example/2").put("canHide", true).put("isHideable", true).put("removable", true));
        Section mine = new Section("mag-9", "Mine", "category/news", "7", true);
        // The item is added to mine so that "Hide" has something to remove from the local list.
        mine.items.add(own);
        try {
            SocialHelper.showItemOptions(activity, mine, own);
        } finally {
            AppServices.instance.debugBuild = false;
        }
        // The full menu in order, built from the item's flags (sharable, removable, hideable,
        // links) and the section; a change to any of them changes this list.
        assertEquals("[Flip, Share on Flipboard, Share other, Edit, Remove, Details, Account, Open in browser, Copy link, Debug, Hide]", options().toString());
        choose("Copy link");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Copy link" puts the item's sourceURL, not its detailLink, on the clipboard.
        assertEquals("https://news.example/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SocialHelper.showItemOptions(activity, mine, own);
        choose("Open in browser");
        assertEquals("https://news.example/2", shadowOf(activity).getNextStartedActivity().getDataString());
        SocialHelper.showItemOptions(activity, mine, own);
        choose("Hide");
        assertTrue(mine.items.isEmpty());
        // The item is hidden from mine, but the server-side check is made on "category/news".
        TestSupport.waitUntil(() -> RemoteSectionLoader.load("category/news").findItem("news-2") == null);
    }

    @Test
    public void linkOptionsFollowTheUserAndTheSectionAndOpenTheProfile() throws Exception {
        TestSupport.signUp("me");
        SectionLink link = new SectionLink();
        link.type = "magazine";
        link.title = "Trips";
        link.remoteId = "mag-3";
        Section magazine = new Section(link);
        SocialHelper.showLinkOptions(activity, magazine, link, null);
        // The last label is normalized from "Magazine owner" to "Profile" before the list is
        // compared.
        assertEquals("[Open section, Follow, Follow Trips, Profile]", options().toString().replace("Magazine owner", "Profile"));
        choose("Open section");
        assertEquals("mag-3", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
        SocialHelper.showLinkOptions(activity, magazine, link, null);
        choose("Follow Trips");
        // "Follow Trips" is checked through the section's own followed state.
        assertTrue(magazine.isFollowed());
        SocialHelper.showLinkOptions(activity, magazine, link, null);
        choose("Follow");
        assertEquals("Follow Trips as me on Flipboard?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Two follows are expected on the server, one from "Follow Trips" and one from the
        // confirmed "Follow".
        TestSupport.waitUntil(() -> server.follows.size() == 2);
        // The follows set is passed as the failure message, so a failed check prints every entry,
        // in the form uid>service/user.
        assertTrue(server.follows.toString(), server.follows.contains(account.uid + ">flipboard/Trips"));
    }

    @Test
    public void linksInTextBecomeSpansThatOpenTheirSections() {
        TextView text = new TextView(activity);
        SectionLink sports = new SectionLink();
        sports.type = "textLink";
        sports.text = "Sports";
        sports.remoteId = "category/sports";
        // One raw URL and one SectionLink matched by its text give two spans; the test relies on
        // index 0 being the URL span and index 1 the "Sports" span.
        SocialHelper.setTextWithLinks(text, "See https://a.example/x about Sports", Arrays.asList(sports), new Bundle());
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[1].onClick(text);
        assertEquals("category/sports", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
        spans[0].onClick(text);
        // The URL span starts an intent whose data is the URL, while the "Sports" span starts one
        // whose "sid" extra is the link's remoteId.
        assertEquals("https://a.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
        SectionLink author = new SectionLink();
        author.type = "author";
        author.title = "ann";
        author.remoteId = "user/flipboard/ann";
        // The blank SectionLink listed before the author must not make the first span, since span
        // 0 is expected to open ann's section.
        SocialHelper.setTextWithAuthorLinks(text, "Flipped by ann", Arrays.asList(new SectionLink(), author), null);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("user/flipboard/ann", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void opensItemsSectionsAndSocialCardsAndSendsItems() throws Exception {
        SocialHelper.openItem(item, activity, null);
        // openItem with a null section is expected to start an activity for a section the account
        // knows, whose first item is news-1.
        String sid = shadowOf(activity).getNextStartedActivity().getStringExtra("sid");
        assertEquals("news-1", account.findSection(sid).items.get(0).id);
        SocialHelper.openSocialCard(item, account.findSection(sid), activity);
        Intent card = shadowOf(activity).getNextStartedActivityForResult().intent;
        SocialCardActivity shown = Robolectric.buildActivity(SocialCardActivity.class, card).setup().get();
        assertEquals("Election results are in.", ((TextView) shown.findViewById(R.id.social_card_text)).getText().toString());
        Accounts.link("twitter", "me_tw");
        SocialHelper.shareToPartner(section, item, activity);
        // After a Twitter account is linked, shareToPartner reports its success in a toast that
        // names the service.
        TestSupport.waitUntil(() -> "Shared on Twitter".equals(ShadowToast.getTextOfLatestToast()));
        Section magazine = new Section(new JsonObject().put("id", "mag-1"));
        // Creates a magazine on the server so that addItemToSection has a target; the test relies
        // on its id being "mag-1", which is the id it then polls.
        server.answer("/createMagazine", new JSONObject().put("title", "Mine"));
        SocialHelper.addItemToSection(item, magazine);
        TestSupport.waitUntil(() -> RemoteSectionLoader.load("mag-1") != null && RemoteSectionLoader.load("mag-1").items.size() == 1);
    }
}
