/*
 * Copies the spinner's chosen entry into the fragment's selectedCategory, which submit reads when
 * the form is sent; an empty selection leaves the last value in place.
 */
package flipboard.activities;

import android.view.View;
import android.widget.AdapterView;

import flipboard.model.MagazineCategory;

/** Takes the category picked in the spinner as the magazine's. */
final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final CreateMagazineFragment fragment;

    CategorySelectedListener(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the spinner's adapter is built over the fragment's list of
        // MagazineCategory entries.
        fragment.selectedCategory = (MagazineCategory) parent.getItemAtPosition(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
