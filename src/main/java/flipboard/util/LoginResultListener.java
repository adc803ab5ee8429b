package flipboard.util;

/** Told whether the login it waited for succeeded. */
public interface LoginResultListener {
    void onLoginResult(boolean loggedIn);
}
