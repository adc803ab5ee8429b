package flipboard.util;

import android.content.Context;

import flipboard.app.StringRes;
import flipboard.gui.Toaster;
import flipboard.json.JsonObject;
import flipboard.service.ServiceCallback;

/** Tells the user a request's outcome: the success text, the server's message, or that no answer came. */
class ResultToastCallback implements ServiceCallback {
    final Context context;
    final String success;

    ResultToastCallback(Context context, String success) {
        this.context = context;
        this.success = success;
    }

    @Override
    public void onSuccess(JsonObject result) {
        Toaster.show(context, success);
    }

    @Override
    public void onFailure(String message) {
        Toaster.show(context, message != null ? message : context.getString(StringRes.no_network));
    }
}
