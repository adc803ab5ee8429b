package flipboard.remoteservice;

import flipboard.json.JsonObject;
import flipboard.service.AppServices;
import flipboard.service.Section;

/** Loads a section the account does not know from the server; null when the server has none. */
public final class RemoteSectionLoader {
    public static Section load(String sid) {
        JsonObject answer = AppServices.instance.fetch("/section", new JsonObject().put("id", sid));
        return answer == null ? null : new Section(answer.getObject("section"));
    }
}
