package flipboard.service;

import flipboard.json.JsonObject;

/** The user's login to one service, such as "facebook" or "nytimes". */
public final class ServiceAccount {
    /** The login session of the account. */
    public static final class Session {
        public final String token;

        Session(String token) {
            this.token = token;
        }
    }

    /** The profile of the service user, enough to build the user's section. */
    public static final class UserInfo {
        public final String service;
        public final String userId;
        public final String screenName;

        UserInfo(String service, String userId, String screenName) {
            this.service = service;
            this.userId = userId;
            this.screenName = screenName;
        }
    }

    final String service;
    final String userId;
    final String screenName;
    final Session session;

    public ServiceAccount(JsonObject json) {
        service = json.getString("service");
        userId = json.getString("userId");
        screenName = json.getString("screenName");
        session = new Session(json.getString("token"));
    }

    public String getService() {
        return service;
    }

    public Session getSession() {
        return session;
    }

    public boolean isLoggedIn() {
        return session.token != null;
    }

    public String getScreenName() {
        return screenName;
    }

    public UserInfo getUserInfo() {
        return new UserInfo(service, userId, screenName);
    }
}
