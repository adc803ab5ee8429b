/*
 * Lists the titles of the account's magazines in a plain ListView. Tapping a row adds the item
 * named by the "flipboard.extra.reference" extra to that magazine and closes the screen.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.model.Magazine;

import java.util.ArrayList;
import java.util.List;

/** Flips the item in the reference extras into one of the user's magazines. */
public class ShareActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept so that a tapped position maps back to its magazine. The titles are built in the same
     * order, so list position n is magazines.get(n).
     */
    List<Magazine> magazines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        magazines = app.getAccountService().getMagazines();
        List<String> titles = new ArrayList<>();
        for (Magazine magazine : magazines) {
            titles.add(magazine.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        app.getAccountService().addItem(getIntent().getStringExtra("flipboard.extra.reference"), magazines.get(position).id);
        // Finishes right after asking for the add, without waiting for its outcome.
        finish();
    }
}
