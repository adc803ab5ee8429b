package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened by a tapped notification: opens the page URL it is given, then closes. */
public class FlipboardUrlHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, getIntent().getData()));
        }
        finish();
    }
}
