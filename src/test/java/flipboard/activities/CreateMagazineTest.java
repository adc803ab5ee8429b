/*
 * Robolectric checks of CreateMagazineActivity for a user freshly signed up on a local server.
 * They cover creating a magazine in a chosen category, a refused create, cancelling, editing an
 * owned magazine, a failed edit and cancelling the save progress. open waits until the category
 * spinner holds four entries, so no check touches the form before the categories have loaded.
 * ownMagazine puts a magazine into the account locally. Checks whose edit must succeed first
 * create that magazine on the server to obtain an id the server knows.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.server.StandInServer;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateMagazineTest {
    StandInServer server;
    AppServices app;
    CreateMagazineActivity activity;
    String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.firstRunDone();
        app = AppServices.instance;
        TestSupport.signUp("kim");
        // The uid is kept so that a new AccountService can later be pointed at the same user.
        uid = app.getAccountService().uid;
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(CreateMagazineActivity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.magazine_category);
        // Categories arrive after the activity is set up, so open pumps the main looper until all
        // four are in the adapter.
        TestSupport.waitUntil(() -> spinner.getAdapter().getCount() == 4);
    }

    private TextView title() {
        return activity.findViewById(R.id.magazine_title);
    }

    @Test
    public void createsAMagazineInTheChosenCategory() throws Exception {
        open(new Intent());
        View create = activity.findViewById(R.id.magazine_create);
        // The create button is off for an empty title, and a single character turns it on.
        assertFalse(create.isEnabled());
        title().setText("T");
        assertTrue(create.isEnabled());
        title().setText("Trips");
        ((TextView) activity.findViewById(R.id.magazine_description)).setText("Places");
        ((CompoundButton) activity.findViewById(R.id.magazine_private)).setChecked(true);
        Spinner spinner = activity.findViewById(R.id.magazine_category);
        // Position 3 is the category whose row reads Travel and whose stored id is "travel".
        spinner.setSelection(3);
        // Idling lets the selection take effect before the drop-down rows are built for
        // inspection.
        shadowOf(Looper.getMainLooper()).idle();
        View row = spinner.getAdapter().getDropDownView(3, null, spinner);
        assertEquals("Travel", ((TextView) row.findViewById(R.id.category_drop_down_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.categoryCheckmark).getVisibility());
        // Only the selected row shows its checkmark; row 1 keeps it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, spinner.getAdapter().getDropDownView(1, null, spinner).findViewById(R.id.categoryCheckmark).getVisibility());
        // The creating_magazine progress fragment is checked while the server's lock is held,
        // before the answer can be handled.
        synchronized (server) {
            create.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("creating_magazine"));
        }
        TestSupport.waitUntil(activity::isFinishing);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("creating_magazine"));
        // The new magazine comes first in the account's list, and its section is registered as a
        // magazine.
        Magazine magazine = app.getAccountService().getMagazines().get(0);
        assertEquals("travel", magazine.categoryId);
        assertTrue(app.getAccountService().findSection(magazine.id).isMagazine());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("magazine").contains("Trips"));
        // Reopening with the sid extra loads the saved magazine back into the form: description,
        // private switch and category position 3.
        open(new Intent().putExtra("sid", magazine.id));
        assertEquals("Places", ((TextView) activity.findViewById(R.id.magazine_description)).getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.magazine_private)).isChecked());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.magazine_category)).getSelectedItemPosition());
        // A fresh AccountService for the same uid starts with no magazines, so the one it finds
        // after activation comes from the server, with its owner, description and private flag as
        // saved.
        AccountService again = new AccountService();
        again.setUid(uid);
        app.setActiveAccount(again);
        TestSupport.waitUntil(() -> again.getMagazines().size() == 1);
        Section fromServer = again.findSection(magazine.id);
        assertTrue(fromServer.isOwnedBy(again));
        assertEquals("Places", fromServer.getMagazine().description);
        assertTrue(fromServer.getMagazine().isPrivate);
    }

    @Test
    public void aRefusedCreateShowsTheErrorAndCloses() throws Exception {
        open(new Intent());
        // A title of one space ends in the create error. Unlike a failed edit, the screen still
        // finishes, and no magazine is stored.
        title().setText(" ");
        activity.findViewById(R.id.magazine_create).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("The magazine could not be created.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getAccountService().getMagazines().isEmpty());
    }

    @Test
    public void cancelLeavesTheForm() throws Exception {
        open(new Intent());
        activity.findViewById(R.id.magazine_cancel).performClick();
        // Cancel finishes the screen at once, so no waiting is needed.
        assertTrue(activity.isFinishing());
    }

    /**
     * Adds a section and its magazine straight to the account without any request, so the edit
     * screen can find it by sid.
     */
    private Section ownMagazine(String id) {
        Section section = new Section(id, "Mine", id, "7", true);
        app.getAccountService().addSection(section);
        app.getAccountService().addMagazine(section.getMagazine());
        return section;
    }

    @Test
    public void savesAnEditedMagazine() throws Exception {
        // Creating the magazine on the server first gives an id the save request can succeed on.
        // In aFailedEditSaysSoAndStays, an id known only locally makes the save fail.
        String id = server.answer("/createMagazine", new JSONObject().put("title", "Mine")).getJSONObject("magazine").getString("id");
        Section section = ownMagazine(id);
        open(new Intent().putExtra("sid", id));
        assertEquals("Mine", title().getText().toString());
        title().setText("Ours");
        activity.findViewById(R.id.magazine_create).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("Magazine saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edited magazine comes back as JSON text in the result. Both the section's title and
        // the account's magazine list show the new title.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("edit_magazine_object").contains("\"title\":\"Ours\""));
        assertEquals("Ours", section.getTitle(activity));
        assertEquals("Ours", app.getAccountService().getMagazines().get(0).title);
    }

    @Test
    public void aFailedEditSaysSoAndStays() throws Exception {
        // mag-unknown exists only in the local account, so the save is refused. The screen then
        // stays open and the editing progress is removed.
        ownMagazine("mag-unknown");
        open(new Intent().putExtra("sid", "mag-unknown"));
        activity.findViewById(R.id.magazine_create).performClick();
        TestSupport.waitUntil(() -> "The magazine could not be saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("editing_magazine"));
    }

    @Test
    public void cancellingTheSaveProgressDismissesIt() throws Exception {
        String id = server.answer("/createMagazine", new JSONObject().put("title", "Mine")).getJSONObject("magazine").getString("id");
        ownMagazine(id);
        open(new Intent().putExtra("sid", id));
        synchronized (server) {
            activity.findViewById(R.id.magazine_create).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The editing dialog is cancelled while the lock is held. waitUntil then pumps the
            // looper until the editing_magazine fragment is gone.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("editing_magazine") == null);
    }
}
