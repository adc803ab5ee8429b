/*
 * Shows the referenced item's title above a text box. On send it posts the text as a comment on
 * that item through the server's "/share" call, with a null callback, and closes the screen right
 * after issuing the call.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.IdRes;
import flipboard.app.LayoutRes;
import flipboard.json.JsonObject;

/** Writes a comment on the item in the reference extras and posts it through the server. */
public class ComposeActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.compose);
        ((TextView) findViewById(IdRes.compose_reference)).setText(getIntent().getStringExtra("flipboard.extra.reference.title"));
    }

    /**
     * The current user goes in as uid, and the item and section ids come from the launching
     * intent's extras.
     */
    public void onSendClicked(View view) {
        String text = ((TextView) findViewById(IdRes.compose_text)).getText().toString();
        app.call("/share", new JsonObject().put("uid", app.getCurrentUser()).put("kind", "comment").put("text", text)
                .put("item", getIntent().getStringExtra("flipboard.extra.reference"))
                .put("section", getIntent().getStringExtra("extra_section_id")), null);
        finish();
    }
}
