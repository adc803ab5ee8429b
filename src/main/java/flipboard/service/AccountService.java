package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's account: uid and login state, the linked service accounts, sections and magazines.
 * Observers hear AccountMessage values, such as SYNC_SUCCEEDED after a down-sync.
 */
public class AccountService extends Observable<AccountService, AccountMessage, Object> {
    public String uid;
    boolean loggedIn;
    boolean newUser;
    final Map<String, ServiceAccount> accounts = new LinkedHashMap<>();
    final List<Section> sections = new ArrayList<>();
    final List<Magazine> magazines = new ArrayList<>();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isAnonymous() {
        return !loggedIn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Takes the account that the server answered a login or sign-up with. A login makes the user
     * not new; a sign-up leaves a new user new.
     */
    void logIn(JsonObject account, boolean signUp) {
        uid = account.getString("uid");
        loggedIn = true;
        newUser &= signUp;
        take(account);
    }

    /**
     * Takes the linked services and the magazines of a server answer (a login or a sync), each
     * magazine also as a magazine section.
     */
    void take(JsonObject answer) {
        for (JsonObject service : answer.getList("services")) {
            addAccount(new ServiceAccount(service));
        }
        for (JsonObject json : answer.getList("magazines")) {
            if (findSection(json.getString("id")) == null) {
                Section section = new Section(json);
                addSection(section, false);
                addMagazine(section.getMagazine());
            }
        }
    }

    public ServiceAccount getAccount(String service) {
        return accounts.get(service);
    }

    void addAccount(ServiceAccount account) {
        accounts.put(account.getService(), account);
    }

    void removeAccount(String service) {
        accounts.remove(service);
    }

    /** The first linked service, the one used to share with partners. */
    public String getPrimaryServiceId() {
        return accounts.isEmpty() ? null : accounts.keySet().iterator().next();
    }

    public boolean isSharingEnabled() {
        return loggedIn && !AppServices.sharingDisabled;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void addSection(Section section) {
        addSection(section, true);
    }

    /** Adds a section; notify false leaves the observers to hear of it with the next change. */
    public synchronized void addSection(Section section, boolean notify) {
        sections.add(section);
        if (notify) {
            notifyObservers(null, section);
        }
    }

    /** Replaces the section with the same id, or adds it. */
    public synchronized void updateSection(Section section) {
        Section old = findSection(section.getSectionId());
        if (old != null) {
            sections.set(sections.indexOf(old), section);
        } else {
            sections.add(section);
        }
        notifyObservers(null, section);
    }

    public synchronized Section findSection(String id) {
        for (Section section : sections) {
            if (section.getSectionId().equals(id)) {
                return section;
            }
        }
        return null;
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    public void addMagazine(Magazine magazine) {
        if (magazine != null) {
            magazines.add(magazine);
        }
    }

    public void updateMagazine(Magazine magazine) {
        for (int i = 0; i < magazines.size(); i++) {
            if (magazines.get(i).id.equals(magazine.id)) {
                magazines.set(i, magazine);
            }
        }
    }

    public void saveItem(FeedItem item) {
        AppServices.instance.call("/saveItem", new JsonObject().put("item", item.id), null);
    }

    public void addItemToSection(FeedItem item, Section section) {
        section.items.add(item);
        addItem(item.id, section.getRemoteId());
    }

    /** Adds the item with the id to the section (a magazine) with the remote id, on the server. */
    public void addItem(String itemId, String sectionRemoteId) {
        AppServices.instance.call("/addItem", new JsonObject().put("item", itemId).put("section", sectionRemoteId), null);
    }

    public void removeItemFromSection(FeedItem item, Section section) {
        section.items.remove(item);
        section.notifyObservers(item, null);
        AppServices.instance.call("/hide", new JsonObject().put("item", item.id).put("section", section.getRemoteId()), null);
    }

    /** Runs the task on this account's own queue, after the work already queued. */
    public void post(Runnable task) {
        queue.execute(task);
    }
}
