/*
 * Shows a plain ListView of DebugLayoutAdapter entries, with the adapter also serving as the item
 * click listener.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.DimenRes;

/** Lists the app's page layouts with previews; a click shows an entry's description. */
public class DebugLayoutActivity extends FlipboardActivity {
    int previewMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The margin is in pixels, converted from the dimension resource for the current screen.
        previewMargin = getResources().getDimensionPixelSize(DimenRes.debugItemPadding);
        DebugLayoutAdapter adapter = new DebugLayoutAdapter(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        setContentView(list);
    }
}
