package flipboard.service;

import flipboard.json.JsonObject;

/** Takes the linked services and magazines the server knows for the account, then tells its observers. */
final class SyncCallback implements ServiceCallback, Runnable {
    final AccountService account;

    SyncCallback(AccountService account) {
        this.account = account;
    }

    @Override
    public void onSuccess(JsonObject result) {
        account.take(result);
        AppServices.instance.post(this);
    }

    /** Tells the account's observers on the main thread, after those that the current work there adds. */
    @Override
    public void run() {
        account.notifyObservers(AccountMessage.SYNC_SUCCEEDED, null);
    }

    @Override
    public void onFailure(String message) {
        flipboard.util.Logger.MAIN.warn("sync failed: %s", message);
    }
}
