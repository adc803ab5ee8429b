/*
 * Robolectric tests for the debug screens: the list of layouts with its preview rows, the detail
 * shown when a row is clicked, the two-orientation previews on a tablet, and the debug menu that
 * opens other activities and a section details screen. Every test builds its activity only after
 * setUp has started the test server and marked first run done. The helpers layouts and previews
 * pull the list, then the preview container of one row, out of a built activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.TestSupport;
import flipboard.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every activity below is created against a running server with
        // first run already recorded.
        TestSupport.startServer();
        TestSupport.firstRunDone();
    }

    private ListView layouts(DebugLayoutActivity activity) {
        // The cast assumes the content view is the list itself; any other content view fails here
        // with a ClassCastException.
        return (ListView) activity.getContentView();
    }

    private LinearLayout previews(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row, so the view returned
        // is a copy and not the row shown on screen; child 2 is taken to be the preview container.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return (LinearLayout) row.getChildAt(2);
    }

    @Test
    public void listsEveryLayoutWithAPreviewAndShowsItsDetailOnClick() {
        DebugLayoutActivity activity = Robolectric.buildActivity(DebugLayoutActivity.class).setup().get();
        ListView list = layouts(activity);
        assertEquals(3, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("Name: split", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(1, previews(list, 1).getChildCount());
        // Clicks position 1 with id 1 and then drains the main looper, so any work the click posts
        // has run before the detail view is looked up.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The detail text is read as the first child of the view most recently added to the
        // content frame.
        TextView detail = (TextView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertTrue(detail.getText().toString(), detail.getText().toString().startsWith("split\nTwo items side by side"));
        // Checks for the line of the entry labelled 2, with its four fractional values printed to
        // two decimals.
        assertTrue(detail.getText().toString().contains("2: 0.50,0.00 0.50x1.00"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletShowsBothOrientations() {
        // With the sw600dp qualifier the same row carries two previews, where the phone test above
        // sees one.
        DebugLayoutActivity activity = Robolectric.buildActivity(DebugLayoutActivity.class).setup().get();
        LinearLayout previews = previews(layouts(activity), 0);
        assertEquals(2, previews.getChildCount());
        // An exact width of 540 with a height spec of 0, which is UNSPECIFIED with size 0, lets
        // each preview choose its own height: the first comes out shorter than it is wide and the
        // second taller.
        int width = View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY);
        previews.getChildAt(0).measure(width, 0);
        assertTrue(previews.getChildAt(0).getMeasuredHeight() < 540);
        previews.getChildAt(1).measure(width, 0);
        assertTrue(previews.getChildAt(1).getMeasuredHeight() > 540);
    }

    @Test
    public void theDebugMenuOpensItsTargetsAndTheSectionDetails() {
        DebugMenuActivity menu = Robolectric.buildActivity(DebugMenuActivity.class, new Intent().putExtra("sectionId", "category/news")).setup().get();
        menu.findViewById(R.id.debug_layouts).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each assertion
        // sees only the activity started by the click just before it.
        assertEquals(DebugLayoutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.debug_flow_picker).performClick();
        assertEquals(ABTestPickActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.debug_section_details).performClick();
        Intent details = shadowOf(menu).getNextStartedActivity();
        // The section details intent reopens DebugMenuActivity with activityType 4, and building a
        // second activity from it gives a screen whose content view is a single TextView.
        assertEquals(4, details.getIntExtra("activityType", 0));
        DebugMenuActivity detailScreen = Robolectric.buildActivity(DebugMenuActivity.class, details).setup().get();
        assertTrue(((TextView) detailScreen.getContentView()).getText().toString().startsWith("Section[category/news, News, 3 items]"));
    }
}
