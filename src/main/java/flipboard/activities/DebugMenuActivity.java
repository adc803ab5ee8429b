/*
 * Depending on the "activityType" extra, shows either a text view describing the section named by
 * "sectionId" or the debug menu layout, whose handlers start the layouts list and the flow picker.
 * The section is looked up in the account first and loaded remotely when the account lacks it.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.remoteservice.RemoteSectionLoader;
import flipboard.service.Section;

/**
 * The debug menu for the section in "sectionId": it opens the layouts list, the first-launch flow
 * picker and the section's details; with "activityType" 4 it shows those details.
 */
public class DebugMenuActivity extends FlipboardActivity {
    String sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sectionId = getIntent().getStringExtra("sectionId");
        // Type 4 is the details view; any other value, including the default 0 when the extra is
        // absent, shows the menu.
        if (getIntent().getIntExtra("activityType", 0) == 4) {
            Section section = app.getAccountService().findSection(sectionId);
            if (section == null) {
                section = RemoteSectionLoader.load(sectionId);
            }
            TextView details = new TextView(this);
            // When both lookups give null, this prints "No section" with the id instead of
            // failing.
            details.setText(section == null ? "No section " + sectionId : section + "visibility: " + section.getVisibility());
            setContentView(details);
        } else {
            setContentView(LayoutRes.debug_menu);
            findViewById(IdRes.debug_section_details).setOnClickListener(new DebugMenuClickListener(this));
        }
    }

    public void openLayouts(View view) {
        startActivity(new Intent(this, DebugLayoutActivity.class));
    }

    public void openFlowPicker(View view) {
        startActivity(new Intent(this, ABTestPickActivity.class));
    }
}
