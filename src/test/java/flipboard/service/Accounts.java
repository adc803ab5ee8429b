package flipboard.service;

import flipboard.json.JsonObject;

/** Puts accounts in place for tests that do not go through the server. */
public final class Accounts {
    public static ServiceAccount link(String service, String userId) {
        ServiceAccount account = new ServiceAccount(new JsonObject().put("service", service).put("userId", userId)
                .put("screenName", userId).put("token", "token-" + userId));
        AppServices.instance.getAccountService().addAccount(account);
        return account;
    }

    public static void logIn(String uid) {
        AppServices.instance.getAccountService().logIn(new JsonObject().put("uid", uid), false);
    }
}
