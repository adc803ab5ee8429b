package flipboard.gui.firstrun;

import flipboard.json.JsonObject;
import flipboard.service.ServiceCallback;

/**
 * Result of the username check; the UI is changed only through runOnMainThread. A failure is only
 * logged, and the progress view stays shown.
 */
final class UsernameCheckCallback implements ServiceCallback {
    final UsernameFocusListener parent;
    final String username;

    UsernameCheckCallback(UsernameFocusListener parent, String username) {
        this.parent = parent;
        this.username = username;
    }

    @Override
    public final void onSuccess(final JsonObject result) {
        parent.owner.dataService.runOnMainThread(new UsernameAvailabilityUpdater(this, result));
    }

    @Override
    public final void onFailure(String result) {
        parent.owner.logger.error("Check username availability failed: %s", result);
    }
}
