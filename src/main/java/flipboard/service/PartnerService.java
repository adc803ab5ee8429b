package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem;

/** Shares items to a partner service on the user's behalf, through the app's server. */
public final class PartnerService {
    public void shareItem(AccountService account, String userId, Section section, FeedItem item, ServiceCallback callback) {
        AppServices.instance.call("/share", new JsonObject().put("uid", account.uid).put("service", userId)
                .put("item", item.id).put("url", item.sourceURL).put("section", section == null ? null : section.getRemoteId()), callback);
    }
}
