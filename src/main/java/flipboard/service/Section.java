/*
 * Models one section with two ids: sectionId for the app and remoteId for the server. Each
 * constructor derives both from its source: a category, a service user, a link, a server JSON
 * object or an opened item. setItems and setMagazine replace state and notify the section's
 * observers. getMagazine builds a default magazine the first time it is asked. buildIntent opens
 * the detail screen with the section's sectionId.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.DetailActivity;
import flipboard.activities.DetailTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.json.JsonObject;
import flipboard.json.MagazineParser;
import flipboard.model.Category;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.SectionLink;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * One section: a category, a keyword, a user's profile, a magazine, or the items around one item.
 * Its observers hear of changes to it.
 */
public class Section extends Observable<Section, Object, Object> {
    /**
     * Shared by every section, and incremented before use, so the first item section gets
     * "local/1", the next "local/2".
     */
    private static int nextLocalId;
    /**
     * Equal to remoteId except for item sections, where this is "local/N" and remoteId is
     * "item/<id>".
     */
    final String sectionId;
    final String remoteId;
    String title;
    String ownerUid;
    /**
     * Stays "public" unless the server JSON gives another value.
     */
    String visibility = "public";
    boolean isMagazine;
    boolean subscribed;
    boolean followed;
    Magazine magazine;
    public final List<FeedItem> items = new ArrayList<>();

    public Section(String sectionId, String title, String remoteId, String ownerUid, boolean isMagazine) {
        this.sectionId = sectionId;
        this.title = title;
        this.remoteId = remoteId;
        this.ownerUid = ownerUid;
        this.isMagazine = isMagazine;
    }

    public Section(Category category, String title) {
        // A category with id "tech" gives "category/tech" as both sectionId and remoteId.
        this("category/" + category.id, title, "category/" + category.id, null, false);
    }

    public Section(ServiceAccount.UserInfo user) {
        // Service "x" and user "7" give "user/x/7" as both ids, with the user's screen name as the
        // title.
        this("user/" + user.service + "/" + user.userId, user.screenName, "user/" + user.service + "/" + user.userId, null, false);
    }

    /** The section that opens one item, with the items it holds. */
    public Section(FeedItem item, FeedItem primaryItem) {
        // Title and remote id come from primaryItem, while the items come from item followed by
        // its own child items, so the two arguments may differ.
        this("local/" + (++nextLocalId), primaryItem.title, "item/" + primaryItem.id, null, false);
        items.add(item);
        items.addAll(item.items);
    }

    public Section(SectionLink link) {
        // Only a link whose type is exactly "magazine" makes a magazine section.
        this(link.remoteId, link.title, link.remoteId, null, "magazine".equals(link.type));
    }

    /** A section as the server sends it, with its items. */
    public Section(JsonObject json) {
        // The server's "id" becomes both ids; "owner" may be absent, and isOwnedBy is then false.
        this(json.getString("id"), json.getString("title"), json.getString("id"), json.getString("owner"), json.getBoolean("magazine"));
        // A missing visibility keeps the default rather than setting null.
        if (json.getString("visibility") != null) {
            visibility = json.getString("visibility");
        }
        if (isMagazine) {
            // Magazine data is parsed only for magazine sections; other sections get one lazily
            // from getMagazine.
            magazine = MagazineParser.read(json);
        }
        for (JsonObject item : json.getList("items")) {
            items.add(new FeedItem(item));
        }
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    /**
     * Returns the stored title; the context is not read.
     */
    public String getTitle(Context context) {
        return title;
    }

    public String getVisibility() {
        return visibility;
    }

    public FeedItem findItem(String id) {
        for (FeedItem item : items) {
            // Calling id.equals means id must not be null; an item with a null id never matches,
            // and the first match wins.
            if (id.equals(item.id)) {
                return item;
            }
        }
        return null;
    }

    /** Takes the items the server holds for this section; its observers hear of it. */
    public void setItems(List<FeedItem> fresh) {
        // Clearing first means passing this section's own items list leaves the section empty.
        items.clear();
        items.addAll(fresh);
        // Observers get null arguments here and the new magazine from setMagazine, which tells the
        // two changes apart.
        notifyObservers(null, null);
    }

    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
        // Keeps the section's title in step with the magazine's title.
        this.title = magazine.title;
        notifyObservers(magazine, null);
    }

    /** The section's magazine; one with the section's id and title until it was edited. */
    public Magazine getMagazine() {
        // Built once and kept, so later calls return the same object and edits to it last.
        if (magazine == null) {
            magazine = new Magazine();
            magazine.id = remoteId;
            magazine.title = title;
        }
        return magazine;
    }

    public boolean isMagazine() {
        return isMagazine;
    }

    public boolean isOwnedBy(AccountService account) {
        // A section with no owner is never owned by any account.
        return ownerUid != null && ownerUid.equals(account.uid);
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }

    /** An intent for the section screen, with "sid" and the given extras. */
    public Intent buildIntent(Context context, Bundle extras) {
        // Tablets open DetailTabletActivity, other devices DetailActivity.
        Intent intent = new Intent(context, FlipboardApplication.instance.isTablet() ? DetailTabletActivity.class : DetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Added after the extras, so it overrides any "sid" that the extras carried.
        return intent.putExtra("sid", sectionId);
    }

    @Override
    public String toString() {
        // Ends in a newline, so several sections print on separate lines.
        return "Section[" + sectionId + ", " + title + ", " + items.size() + " items]\n";
    }
}
