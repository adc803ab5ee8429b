/*
 * Receives the category list from a service call, keeps it in loaded and posts itself to the main
 * thread. There, run builds a MagazineCategory for each entry, appends it to the fragment's list,
 * selects the one matching the edited magazine and refreshes the adapter.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.model.MagazineCategory;
import flipboard.service.ServiceCallback;

import java.util.List;

/** Puts the categories the server offers into the spinner, selecting the edited magazine's. */
final class MagazineCategoriesCallback implements ServiceCallback, Runnable {
    final CreateMagazineFragment fragment;
    /**
     * Written in onSuccess and read in run, so run must only follow a successful load.
     */
    List<JsonObject> loaded;

    MagazineCategoriesCallback(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        loaded = result.getList("categories");
        fragment.appServices.runOnMainThread(this);
    }

    @Override
    public final void onFailure(String message) {
        // A failure is only logged, and the spinner keeps whatever categories it already had.
        CreateMagazineFragment.log.warn("magazine categories failed: %s", message);
    }

    @Override
    public final void run() {
        for (JsonObject json : loaded) {
            MagazineCategory category = new MagazineCategory(json.getString("id"), json.getString("title"));
            fragment.categories.add(category);
            // With no magazine being edited, nothing is selected.
            if (fragment.magazine != null && category.id.equals(fragment.magazine.categoryId)) {
                fragment.selectedCategory = category;
                // The matching category was just appended, so its index is size - 1; after adding
                // the third entry, for example, the spinner selects position 2.
                fragment.categorySpinner.setSelection(fragment.categories.size() - 1);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
