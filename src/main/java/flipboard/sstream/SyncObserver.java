/*
 * Observer on the account service that asks the receiver to schedule the named service's user
 * section when it receives SYNC_SUCCEEDED; it ignores every other message. It keeps the receiver,
 * account service and service name given at construction.
 */
package flipboard.sstream;

import flipboard.service.AccountMessage;
import flipboard.service.AccountService;
import flipboard.util.ItemBindable;

final class SyncObserver implements ItemBindable {

	final SstreamBroadcastReceiver receiver;

	final AccountService accountService;

	final String loggedInService;

	SyncObserver(SstreamBroadcastReceiver receiver, AccountService accountService, String loggedInService) {
		this.receiver = receiver;
		this.accountService = accountService;
		this.loggedInService = loggedInService;
	}

	@Override
	public final void onStateChanged(Object source, Object item, Object arg) {
		AccountMessage state = (AccountMessage) item;
		if (state == AccountMessage.SYNC_SUCCEEDED) {
			receiver.scheduleUserSection(accountService, loggedInService);
		}
	}
}
