package flipboard.remoteservice;

import flipboard.json.JsonObject;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.service.ServiceCallback;

/**
 * Loads a section the account does not know from the server (null when the server has none), or
 * fetches the items of a section it knows; that section's observers hear when they arrive.
 */
public final class RemoteSectionLoader implements ServiceCallback, Runnable {
    final Section section;
    Section loaded;

    RemoteSectionLoader(Section section) {
        this.section = section;
    }

    public static Section load(String sid) {
        JsonObject answer = AppServices.instance.fetch("/section", request(sid));
        return answer == null ? null : new Section(answer.getObject("section"));
    }

    public static void update(Section section) {
        AppServices.instance.call("/section", request(section.getRemoteId()), new RemoteSectionLoader(section));
    }

    static JsonObject request(String sid) {
        return new JsonObject().put("id", sid).put("uid", AppServices.instance.getCurrentUser());
    }

    @Override
    public void onSuccess(JsonObject result) {
        loaded = new Section(result.getObject("section"));
        AppServices.instance.post(this);
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void run() {
        section.setItems(loaded.items);
    }
}
