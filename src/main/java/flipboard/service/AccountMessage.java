package flipboard.service;

/** What an AccountService tells its observers. */
public enum AccountMessage {
    SYNC_SUCCEEDED
}
