/*
 * Builds items from their JSON, recursively for the primary item, the original and the child
 * items, or from a section link. The liked flag is private and changes only through setLiked,
 * which tells each listener with the item itself as the event. sendLike changes the flag before
 * asking the server and relies on LikeRequest to change it back if the server refuses. Capability
 * checks take a FeedItemContext, which getItemContext looks up by the item's service.
 */
package flipboard.model;

import flipboard.json.JsonObject;
import flipboard.service.AppServices;
import flipboard.service.Section;
import flipboard.service.ServiceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One entry of a section. It is the FlipEvent its listeners get when it changes, e.g. when it is
 * liked.
 */
public class FeedItem implements FlipEvent {
    public String id;
    public String type;
    public String service;
    public String originService;
    public String title;
    public String text;
    public String authorDisplayName;
    public String excerpt;
    public String sourceURL;
    public String source;
    public String detailLink;
    public String imageURL;
    public String sectionId;
    public String partnerId;
    public boolean sharable;
    public boolean canHide;
    public boolean isHideable;
    public boolean removable;
    public boolean inMagazine;
    public boolean ownedByUser;
    public boolean metered;
    public List<FeedItem> items = new ArrayList<>();
    public List<FeedItem> parents;
    /**
     * Set only by the SectionLink constructor; null for items read from JSON.
     */
    SectionLink sectionLink;
    /**
     * Filled from the JSON "primaryItem" object; getPrimaryItem falls back to this item when it is
     * null.
     */
    FeedItem primaryItem;
    FeedItem original;
    private boolean liked;
    /**
     * A copy-on-write list lets listeners be added or removed from other threads, or while a
     * notification is running.
     */
    private final List<SectionListener> listeners = new CopyOnWriteArrayList<>();

    public FeedItem() {
    }

    /** An item that stands for the section a link points to, by the user the link names. */
    public FeedItem(SectionLink link) {
        // The item's id and title come from the link, and the link's title also serves as the
        // author name.
        id = link.remoteId;
        type = "section";
        service = "flipboard";
        title = link.title;
        authorDisplayName = link.title;
        sectionLink = link;
    }

    public FeedItem(JsonObject json) {
        id = json.getString("id");
        type = json.getString("type");
        service = json.getString("service");
        originService = json.getString("originService");
        title = json.getString("title");
        text = json.getString("text");
        authorDisplayName = json.getString("authorDisplayName");
        excerpt = json.getString("excerpt");
        sourceURL = json.getString("sourceURL");
        source = json.getString("source");
        detailLink = json.getString("detailLink");
        imageURL = json.getString("imageURL");
        sectionId = json.getString("sectionId");
        partnerId = json.getString("partnerId");
        sharable = json.getBoolean("sharable");
        canHide = json.getBoolean("canHide");
        isHideable = json.getBoolean("isHideable");
        removable = json.getBoolean("removable");
        inMagazine = json.getBoolean("inMagazine");
        ownedByUser = json.getBoolean("ownedByUser");
        metered = json.getBoolean("metered");
        // Read straight into the field, so building from JSON tells no listener.
        liked = json.getBoolean("liked");
        JsonObject primary = json.getObject("primaryItem");
        // Each nested object is parsed by this same constructor, so wrappers can go any depth.
        primaryItem = primary == null ? null : new FeedItem(primary);
        JsonObject orig = json.getObject("original");
        original = orig == null ? null : new FeedItem(orig);
        for (JsonObject child : json.getList("items")) {
            items.add(new FeedItem(child));
        }
    }

    public String getId() {
        return id;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        // Setting the value it already has is silent, so listeners hear only real changes.
        if (this.liked != liked) {
            this.liked = liked;
            for (SectionListener listener : listeners) {
                listener.onFlipEvent(this);
            }
        }
    }

    public boolean canLike(FeedItemContext context) {
        return context != null && context.likeType != null;
    }

    public boolean canReply(FeedItemContext context) {
        // Needs a context with a title whose id is this item's service; a null context gives
        // false.
        return context != null && context.getTitle() != null && context.id.equals(service);
    }

    /**
     * Sends the like or unlike to the server; the item shows the new state at once and goes back to
     * the old one if the server refuses. The callback hears the server's answer.
     */
    public void sendLike(boolean doLike, Section section, ServiceCallback callback) {
        // The item and its listeners show the new state before the server answers.
        setLiked(doLike);
        // The request carries the item id, the current user and the section's remote id (null
        // without a section); LikeRequest sets the flag back to the old state on failure.
        AppServices.instance.call(doLike ? "/like" : "/unlike",
                new JsonObject().put("item", id).put("uid", AppServices.instance.getCurrentUser()).put("section", section == null ? null : section.getRemoteId()), new LikeRequest(this, doLike, callback));
    }

    public String getSourceName() {
        // For example, an item with no source but service "twitter" answers "twitter".
        return source != null ? source : service;
    }

    /** The item a wrapper such as a status stands for, or this item. */
    public FeedItem getPrimaryItem() {
        return primaryItem != null ? primaryItem : this;
    }

    /** The item this one reshares, or this item. */
    public FeedItem getOriginal() {
        return original != null ? original : this;
    }

    public String getPlainText() {
        // Html.fromHtml strips the markup and decodes entities, so "a &amp; <b>b</b>" becomes "a &
        // b".
        return text == null ? null : android.text.Html.fromHtml(text).toString();
    }

    public SectionLink getSectionLink() {
        return sectionLink;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getLink() {
        return sourceURL;
    }

    public boolean hasSocialContext() {
        return authorDisplayName != null;
    }

    public boolean hasServiceContext() {
        // An item of the flipboard service itself counts as having no service context.
        return service != null && !service.equals("flipboard");
    }

    public FeedItemContext getItemContext() {
        // Without a service there is nothing to look up, so the answer is null.
        return service == null ? null : AppServices.instance.getItemContext(service);
    }

    public void addListener(SectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SectionListener listener) {
        listeners.remove(listener);
    }
}
