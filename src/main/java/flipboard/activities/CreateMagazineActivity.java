/*
 * Hosts CreateMagazineFragment in the content area and acts as its listener. With a "sid" extra it
 * hands the fragment that section and its magazine, which switches the form to editing. When the
 * fragment reports a magazine, it files the reference item from the extras into it, returns the
 * magazine as a string extra and finishes.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.model.Magazine;

/**
 * Hosts the magazine form: it creates a magazine, or, started with the "sid" of a magazine section,
 * edits it and returns "edit_magazine_object".
 */
public class CreateMagazineActivity extends FlipboardActivity implements CreateMagazineListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreateMagazineFragment fragment = new CreateMagazineFragment();
        fragment.listener = this;
        String sid = getIntent().getStringExtra("sid");
        if (sid != null) {
            fragment.section = app.getAccountService().findSection(sid);
            // The sid must name a section the account knows, since the result is dereferenced at
            // once.
            fragment.magazine = fragment.section.getMagazine();
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onCreateMagazineCanceled(View view) {
        finish();
    }

    @Override
    public void onMagazineCreated(Magazine magazine) {
        String reference = getIntent().getStringExtra("flipboard.extra.reference");
        if (magazine != null && reference != null) {
            app.getAccountService().addItem(reference, magazine.id);
        }
        setResult(RESULT_OK, magazine == null ? null : new Intent().putExtra("magazine", magazine.toString()));
        finish();
    }
}
