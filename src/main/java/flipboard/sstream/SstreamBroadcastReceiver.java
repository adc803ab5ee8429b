/*
 * Handles a broadcast carrying a uid, a tuuid, a service name and a list of category names. If an
 * account is logged in with the same uid, it schedules adding that service's user section, and a
 * different uid shows a mismatch. If no one is logged in and the intent asks to sync categories,
 * it resets categories, stores the tuuid, can activate the account and wait for its sync, then
 * subscribes sections from the first launch config. SyncObserver and SyncRunnable carry control
 * back to scheduleUserSection after a sync succeeds.
 */
package flipboard.sstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import flipboard.app.FlipboardApplication;
import flipboard.model.Category;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.AccountService;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.io.IOException;
import java.util.ArrayList;

public class SstreamBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String uid = intent.getStringExtra("uid");
		String tuuid = intent.getStringExtra("tuuid");
		String loggedInService = intent.getStringExtra("logged_in_to_service");
		ArrayList<String> selectedTags = new ArrayList<String>();
		ArrayList<String> selectList = intent.getStringArrayListExtra("news_stream_categories");
		if (selectList != null) {
			for (String item : selectList) {
				// Lowercased so addSelectedCategories can compare them with lowercased category
				// titles.
				selectedTags.add(item.toLowerCase());
			}
		}
		AccountService accountService = AppServices.instance.getAccountService();

		if (accountService.isLoggedIn()) {
			if (accountService.uid.equals(uid)) {
				scheduleUserSection(accountService, loggedInService);
			}
			else {
				AndroidUtil.showAccountMismatch(accountService.uid, uid, null);
			}
		}
		else {
			// not logged in yet: set up the categories
			if (intent.getBooleanExtra("sync_categories", false)) {
				AppServices.instance.resetCategories();
				for (String selected : selectedTags) {
					Log.d("SstreamBroadcastReceiver", "Category selected " + selected);
				}
				FlipboardApplication.instance.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("tuuid", tuuid).commit();
				AppServices.instance.setSyncState("Sstream", tuuid);
				// A uid of "0" skips account activation; the uid extra must be present here.
				if (!uid.equals("0")) {
					accountService.setUid(uid);
					AppServices.instance.setActiveAccount(accountService);
					// The account is not logged in yet, so the user section is scheduled only once
					// the observer sees a successful sync.
					accountService.addObserver(new SyncObserver(this, accountService, loggedInService));
					Log.d("SstreamBroadcastReceiver", "Down sync");
				}
				try {
					FirstLaunchConfig config = AppServices.instance.getFirstLaunchConfig();
					int count;
					if (!selectedTags.isEmpty()) {
						count = addSelectedCategories(accountService, config, selectedTags);
						// Three or more matches replace the preselected defaults entirely; with
						// fewer, addCategories skips that many preselected categories, e.g. 2
						// matches skip the first 2.
						if (count >= 3) {
							return;
						}
					}
					else {
						count = 0;
					}
					addCategories(accountService, config, count);
				}
				catch (IOException e) {
					// without the first launch config no categories are added
				}
			}
		}
	}

	/**
	 * Subscribes the preselected categories left after skipping the first maxCount, inserts
	 * followed sections for selected otherCategories after the second entry of categories (counted
	 * whether preselected or not, so with fewer than two entries they are never added), then
	 * subscribes every otherCategory that is not selected.
	 */
	public static void addCategories(AccountService accountService, FirstLaunchConfig config, int maxCount) {
		int i = 0;
		for (Category category : config.categories) {
			if (category.preselected) {
				if (maxCount > 0) {
					maxCount--;
				}
				else {
					Section section = new Section(category, category.title);
					accountService.addSection(section, false);
					section.setSubscribed(true);
				}
			}
			i++;
			if (i == 2) {
				// add user selected keywords after the first two sections
				for (Category tag : config.otherCategories) {
					if (AppServices.instance.isCategorySelected(tag.id)) {
						Section section = new Section(tag.id, tag.title, tag.id, null, false);
						section.setFollowed(true);
						accountService.addSection(section, false);
					}
				}
			}
		}
		for (Category category : config.otherCategories) {
			if (!AppServices.instance.isCategorySelected(category.id)) {
				Section section = new Section(category, category.title);
				accountService.addSection(section, false);
				section.setSubscribed(true);
			}
		}
	}

	/**
	 * Subscribes each category whose lowercased title is among selectedTags and returns how many
	 * matched; categories sharing a title each count.
	 */
	@SuppressWarnings("boxing")
	private static int addSelectedCategories(AccountService accountService, FirstLaunchConfig config, ArrayList<String> selectedTags) {
		int count = 0;
		for (Category category : config.categories) {
			if (selectedTags.contains(category.title.toLowerCase())) {
				Section section = new Section(category, category.title);
				accountService.addSection(section, false);
				section.setSubscribed(true);
				count++;
			}
		}
		return count;
	}

	/**
	 * Posts a task to the account service that adds the section of the user of the given service.
	 */
	final void scheduleUserSection(AccountService accountService, String loggedInService) {
		// With no service name there is no account to look up, so nothing is posted.
		if (loggedInService != null) {
			accountService.post(new SyncRunnable(this, accountService, loggedInService));
		}
	}
}
