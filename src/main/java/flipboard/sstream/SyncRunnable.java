/*
 * Task posted to the account service that looks up the account of the named service and, when one
 * exists, builds a section from its user info, marks it subscribed and passes it to updateSection.
 * When no account exists it does nothing.
 */
package flipboard.sstream;

import flipboard.service.AccountService;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;

final class SyncRunnable implements Runnable {

	final SstreamBroadcastReceiver receiver;

	final AccountService accountService;

	final String loggedInService;

	SyncRunnable(SstreamBroadcastReceiver receiver, AccountService accountService, String loggedInService) {
		this.receiver = receiver;
		this.accountService = accountService;
		this.loggedInService = loggedInService;
	}

	@Override
	public final void run() {
		ServiceAccount account = accountService.getAccount(loggedInService);
		if (account != null) {
			Section section = new Section(account.getUserInfo());
			section.setSubscribed(true);
			accountService.updateSection(section);
		}
	}
}
