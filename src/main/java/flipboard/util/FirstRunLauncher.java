package flipboard.util;

import android.app.Activity;

import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;

/**
 * Ends the first run: adds a subscribed section for each category the user picked (the preselected
 * ones when none is picked) that the account does not hold yet, records that the first run is done
 * and opens the first section.
 */
public final class FirstRunLauncher {
    public static void launch(Activity activity, FirstLaunchConfig config, ActivityHelper helper) {
        AppServices services = AppServices.instance;
        AccountService account = services.getAccountService();
        boolean picked = false;
        for (Category category : config.categories) {
            picked |= services.isCategorySelected(category.id);
        }
        Section first = null;
        for (Category category : config.categories) {
            if (picked ? services.isCategorySelected(category.id) : category.preselected) {
                Section section = account.findSection("category/" + category.id);
                if (section == null) {
                    section = new Section(category, category.title);
                    section.setSubscribed(true);
                    account.addSection(section, false);
                }
                if (first == null) {
                    first = section;
                }
            }
        }
        services.prefs.edit().putBoolean("first_run_done", true).commit();
        if (first != null) {
            helper.launch(first.buildIntent(activity, null));
        }
    }
}
