/*
 * Reads one service's entry from its JSON, with the service id given separately, into plain
 * fields; a missing string becomes null and a missing number 0. FeedItem uses it to decide whether
 * an item can be liked or replied to, and the labels fill the item's menu.
 */
package flipboard.model;

import flipboard.json.JsonObject;

/**
 * What one service offers: its name, like and follow types, menu labels, and read metering
 * (free items per period).
 */
public final class FeedItemContext {
    public String id;
    public String name;
    public String title;
    /**
     * Null when the service has no likes, which makes FeedItem.canLike answer false.
     */
    public String likeType;
    public String likeUrl;
    public String followType;
    public String followLabel;
    public String shareLabel;
    public String magazineLabel;
    public String flipLabel;
    public int meterLimit;
    public String period;
    public int periodLength;
    /**
     * Read through getInt, so the value is limited to the int range and then widened to long.
     */
    public long meterExpirySeconds;

    public FeedItemContext(String id, JsonObject json) {
        this.id = id;
        name = json.getString("name");
        title = json.getString("title");
        likeType = json.getString("likeType");
        likeUrl = json.getString("likeUrl");
        followType = json.getString("followType");
        followLabel = json.getString("followLabel");
        shareLabel = json.getString("shareLabel");
        magazineLabel = json.getString("magazineLabel");
        flipLabel = json.getString("flipLabel");
        meterLimit = json.getInt("meterLimit");
        period = json.getString("period");
        periodLength = json.getInt("periodLength");
        meterExpirySeconds = json.getInt("meterExpirySeconds");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLikeUrl() {
        return likeUrl;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    public String getMagazineLabel() {
        return magazineLabel;
    }

    public String getFlipLabel() {
        return flipLabel;
    }

    public String getFollowLabel() {
        return followLabel;
    }

    public boolean canFollow() {
        // Following is offered whenever a follow label exists, whatever followType holds.
        return followLabel != null;
    }
}
