/*
 * Collects the ids of the categories picked on the first-run screen, stores them through
 * AppServices and launches the first run with the screen's config and avatar holder.
 */
package flipboard.activities;

import flipboard.model.Category;
import flipboard.service.AppServices;
import flipboard.util.FirstRunLauncher;

import java.util.HashSet;
import java.util.Set;

/** Once the app is ready: remembers the picked categories and ends the first run with them. */
final class DoneSelectingRunnable implements Runnable {
    final FirstRunActivity activity;

    DoneSelectingRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Set<String> ids = new HashSet<>();
        for (Category category : activity.selectedCategories) {
            ids.add(category.id);
        }
        // Any exception from storing or launching is turned into a SelectionErrorRunnable that is
        // posted to the main thread.
        try {
            AppServices.instance.setSelectedCategories(ids);
            FirstRunLauncher.launch(activity, activity.firstLaunchConfig, activity.avatarHolder);
        } catch (Exception e) {
            AppServices.instance.runOnMainThread(new SelectionErrorRunnable(activity));
        }
    }
}
