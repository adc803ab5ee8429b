/*
 * An immutable bundle of the first-run screen, its picked categories, its launch config and its
 * avatar holder, built to be kept across a recreation. The fields are final, so any change needs a
 * new instance.
 */
package flipboard.activities;

import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.util.ActivityHelper;

import java.util.Set;

/** What the first-run screen keeps across a recreation. */
final class FirstRunState {
    final FirstRunActivity activity;
    final Set<Category> selectedCategories;
    final FirstLaunchConfig firstLaunchConfig;
    final ActivityHelper avatarHolder;

    FirstRunState(FirstRunActivity activity, Set<Category> selectedCategories, FirstLaunchConfig firstLaunchConfig, ActivityHelper avatarHolder) {
        this.activity = activity;
        this.selectedCategories = selectedCategories;
        this.firstLaunchConfig = firstLaunchConfig;
        this.avatarHolder = avatarHolder;
    }
}
