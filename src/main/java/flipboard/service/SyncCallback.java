package flipboard.service;

import flipboard.json.JsonObject;

/** Takes the linked services the server knows for the account, then tells its observers. */
final class SyncCallback implements ServiceCallback {
    final AccountService account;

    SyncCallback(AccountService account) {
        this.account = account;
    }

    @Override
    public void onSuccess(JsonObject result) {
        for (JsonObject service : result.getList("services")) {
            account.addAccount(new ServiceAccount(service));
        }
        account.takeMagazines(result.getList("magazines"));
        account.notifyObservers(AccountMessage.SYNC_SUCCEEDED, null);
    }

    @Override
    public void onFailure(String message) {
        flipboard.util.Logger.MAIN.warn("sync failed: %s", message);
    }
}
