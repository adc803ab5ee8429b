/*
 * Keeps the app's shared services in one object that other classes reach through the static
 * instance. start must run first, because it is the only place that sets the context, main-thread
 * handler, preferences and account service. It then loads the shipped config. setUpNewUser marks
 * the app not ready; tasks given to runWhenReady wait in a list until setupDone runs them on the
 * main thread. call and fetch wrap each request in a ServerRequest that runs on a cached thread
 * pool. Callbacks such as AccountResultCallback, ServiceLoginCallback and SyncCallback write the
 * server's answers back into the account service.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import flipboard.io.NetworkState;
import flipboard.json.JsonObject;
import flipboard.model.Category;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemContext;
import flipboard.model.FirstLaunchConfig;
import flipboard.model.Magazine;
import flipboard.settings.Settings;
import flipboard.util.ItemBindable;
import flipboard.util.Logger;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app's services: preferences, threads, the account, the app config and the client of the
 * app's server, whose base URL is the system property "flipboard.server" or the preference
 * "server_url".
 */
public class AppServices {
    /** The config the app ships with: legal URLs, service contexts and server-given strings. */
    public static final class Config {
        public String termsOfUseUrl;
        public String privacyPolicyUrl;
    }

    /**
     * The shared object that ServerRequest, PartnerService and SyncCallback reach, for example to
     * read the server URL or to post to the main thread.
     */
    public static AppServices instance;
    public static boolean sharingDisabled;
    public static boolean abTestsDisabled;
    public static boolean limitedMode;
    public static boolean hideSignupOptions;
    public static boolean alternateCoverImage;

    public String versionSuffix;
    public boolean debugEnabled;
    public boolean magazinesEnabled = true;
    public boolean forceInternal;
    public boolean debugBuild;
    public boolean internalBuild;
    public SharedPreferences prefs;
    /** A launch waiting to happen after the first run; dropped when the user starts it himself. */
    public Object pendingLaunch;
    public Typeface typeface = Typeface.DEFAULT;
    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    public final Timer timer = new Timer("flipboard-timer", true);

    /**
     * Runs every request sent by call and fetch, and runInBackground tasks; a cached pool reuses
     * idle threads and adds new ones when all are busy.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    private Context context;
    private Handler mainHandler;
    private AccountService accountService;
    private final Config config = new Config();
    /**
     * Keyed by the "id" of each entry in the config's "services" list; start fills it together
     * with localizedStrings.
     */
    private final Map<String, FeedItemContext> itemContexts = new HashMap<>();
    private final Map<String, String> localizedStrings = new HashMap<>();
    private FirstLaunchConfig firstLaunchConfig;
    /**
     * True from setUpNewUser until setupDone; isReady and hasPendingSetup both read it.
     */
    private boolean pendingSetup;
    /**
     * Tasks that runWhenReady was given while setup was pending; setupDone empties the list and
     * runs them on the main thread.
     */
    private final List<Runnable> whenReady = new ArrayList<>();
    private int runningAnimations;
    private final PartnerService partnerService = new PartnerService();
    private Section currentSection;
    private FeedItem currentItem;

    /** (Re)starts the services for the application context. */
    public void start(Context context) {
        // Everything below is reset on each call, but itemContexts and localizedStrings are not
        // cleared, so a restart overwrites keys the new config repeats and keeps the others.
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        accountService = new AccountService();
        // Cleared so getFirstLaunchConfig reads its asset again after a restart.
        firstLaunchConfig = null;
        // Dropping the pending flag and the waiting tasks means tasks queued before a restart
        // never run.
        pendingSetup = false;
        whenReady.clear();
        try {
            JsonObject json = new JsonObject(readAsset("config.json"));
            config.termsOfUseUrl = json.getString("termsOfUseUrl");
            config.privacyPolicyUrl = json.getString("privacyPolicyUrl");
            // The service id is both the map key and the id given to the FeedItemContext, so
            // getItemContext("x") returns the context built from the entry whose id is "x".
            for (JsonObject service : json.getList("services")) {
                itemContexts.put(service.getString("id"), new FeedItemContext(service.getString("id"), service));
            }
            for (JsonObject string : json.getList("strings")) {
                localizedStrings.put(string.getString("key"), string.getString("value"));
            }
        } catch (IOException | JSONException e) {
            // A failed read is only logged; fields and entries read before the failure keep their
            // values, and the rest stay as they were.
            Logger.MAIN.error(e);
        }
    }

    /** The text of an asset. */
    public String readAsset(String name) throws IOException {
        // try-with-resources closes the asset stream even when a read throws.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream, or 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all bytes are collected keeps a multi-byte UTF-8 character that
            // spans two 4096-byte reads intact.
            return out.toString("UTF-8");
        }
    }

    public Context getContext() {
        return context;
    }

    public Config getAppConfig() {
        return config;
    }

    public String getDeviceId() {
        // The id is made once and committed at once, so later calls, and later starts, return the
        // same stored value.
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /** The first-launch config, read once from its asset. */
    public synchronized FirstLaunchConfig getFirstLaunchConfig() throws IOException {
        // Because the method is synchronized, concurrent first callers trigger only one read of
        // the asset.
        if (firstLaunchConfig == null) {
            // The config is built in a local and assigned only after both lists were read, so a
            // failed read leaves the field null and the next call tries again.
            FirstLaunchConfig loaded = new FirstLaunchConfig();
            try {
                JsonObject json = new JsonObject(readAsset("first_launch_config.json"));
                readCategories(json.getList("categories"), loaded.categories);
                readCategories(json.getList("otherCategories"), loaded.otherCategories);
            } catch (JSONException e) {
                // Turning the JSON error into an IOException gives callers a single exception type
                // to handle.
                throw new IOException(e);
            }
            firstLaunchConfig = loaded;
        }
        return firstLaunchConfig;
    }

    private static void readCategories(List<JsonObject> list, List<Category> into) {
        // Appends to the given list without clearing it; "categories" and "otherCategories" fill
        // separate lists.
        for (JsonObject json : list) {
            Category category = new Category();
            category.id = json.getString("id");
            category.title = json.getString("title");
            category.imageName = json.getString("imageName");
            category.maskImageName = json.getString("maskImageName");
            category.preselected = json.getBoolean("preselected");
            into.add(category);
        }
    }

    public FeedItemContext getItemContext(String service) {
        return itemContexts.get(service);
    }

    public String getLocalizedString(String key) {
        return localizedStrings.get(key);
    }

    /** The title of a category in the user's language, when the app has one. */
    public CharSequence localizeCategory(String title) {
        // Builds a resource name from the title; for example "Home Design" looks up the string
        // "category_title_home_design".
        int id = context.getResources().getIdentifier("category_title_" + title.toLowerCase().replace(" ", "_"), "string", context.getPackageName());
        // getIdentifier returns 0 when there is no such string, and the title is then returned
        // unchanged.
        return id != 0 ? context.getString(id) : title;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public void setActiveAccount(AccountService account) {
        accountService = account;
        // The new account becomes current at once; its linked services arrive later, when the
        // /sync answer reaches SyncCallback.
        sync(account);
    }

    /** Loads the account's linked services from the server, then tells its observers. */
    void sync(AccountService account) {
        // Returns without waiting; SyncCallback stores the answer in the account and then notifies
        // its observers on the main thread.
        call("/sync", new JsonObject().put("uid", account.uid), new SyncCallback(account));
    }

    public String getCurrentUser() {
        return accountService.uid;
    }

    public Iterable<Section> getSections() {
        return accountService.getSections();
    }

    public void setCurrentItem(Section section, FeedItem item) {
        currentSection = section;
        currentItem = item;
    }

    /** Remembers the categories the user picked. */
    public void setSelectedCategories(Set<String> ids) {
        prefs.edit().putStringSet("selected_categories", ids).commit();
    }

    public boolean isCategorySelected(String id) {
        // With nothing saved the default is an empty set, so no category counts as selected.
        return prefs.getStringSet("selected_categories", new HashSet<String>()).contains(id);
    }

    public void resetCategories() {
        prefs.edit().remove("selected_categories").commit();
    }

    public void setSyncState(String service, String token) {
        prefs.edit().putString("sync_service", service).putString("sync_token", token).commit();
    }

    public void onSettingChanged(Class<? extends Settings> settings, String key) {
        // The key is not used; the whole settings class is initialized again.
        Settings.init(settings);
    }

    public PartnerService getPartnerService() {
        return partnerService;
    }

    public boolean isSocialCardDisabled() {
        // Returns a constant false.
        return false;
    }

    public boolean isOffline() {
        return !NetworkState.instance.isConnected();
    }

    // Setup of a new user

    /** Starts a new anonymous user; the app is not ready until that is done. */
    public void setUpNewUser() {
        // Between this line and setupDone, runWhenReady holds back its tasks;
        // AccountSetupHelper.start relies on this to keep its dialog up until setup ends.
        pendingSetup = true;
        accountService.newUser = true;
        // Posting, rather than calling setupDone directly, ends setup on a later turn of the main
        // loop, after work already queued there.
        post(new SetupDoneRunnable(this));
    }

    void setupDone() {
        pendingSetup = false;
        // Copying and clearing before the loop lets a task add new waiting tasks without breaking
        // the iteration; those new tasks stay queued for the next setupDone.
        List<Runnable> tasks = new ArrayList<>(whenReady);
        whenReady.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public boolean isReady() {
        return !pendingSetup;
    }

    public boolean hasPendingSetup() {
        return pendingSetup;
    }

    /** Runs the task on the main thread once the app is ready. */
    public void runWhenReady(Runnable task) {
        // When ready, the task runs immediately if the caller is on the main thread, otherwise it
        // is posted there.
        if (isReady()) {
            runOnMainThread(task);
        } else {
            // Tasks queued here run in setupDone, which SetupDoneRunnable calls on the main
            // thread.
            whenReady.add(task);
        }
    }

    // Threads

    /** Runs the task now when on the main thread, else posts it there. */
    public void runOnMainThread(Runnable task) {
        // Comparing the current thread's looper with the main looper tells whether the caller is
        // on the main thread; a thread with no looper gets null and so posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public void post(Runnable task) {
        // mainHandler exists only after start, so posting requires start to have run.
        mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void checkThread(String tag) {
        // Only logs a warning; the caller continues either way.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.MAIN.warn("%s called off the main thread", tag);
        }
    }

    public synchronized void animationStarted() {
        runningAnimations++;
    }

    public synchronized void animationEnded() {
        runningAnimations--;
    }

    // The app's server

    public String getServerUrl() {
        // The system property wins over the preference. With neither set the URL is only the path,
        // which new URL rejects with a MalformedURLException; that is an IOException, which
        // ServerRequest reports as a failure with no message.
        return System.getProperty("flipboard.server", prefs.getString("server_url", ""));
    }

    /** Sends a request in the background; the callback hears the answer there. */
    public CancellableRequest call(String path, JsonObject body, ServiceCallback callback) {
        ServerRequest request = new ServerRequest(path, body, callback);
        // Returns without waiting for the answer; the callback runs on the pool thread.
        runInBackground(request);
        // The caller can cancel through the returned object; that only stops the callback, not the
        // HTTP exchange.
        return request;
    }

    /** Sends a request and waits for its answer; null when it fails. */
    public JsonObject fetch(String path, JsonObject body) {
        try {
            // Runs execute directly, with no callback and without the offline check in run, then
            // blocks the calling thread up to 10 seconds for the answer.
            JsonObject answer = background.submit(new ServerRequest(path, body, null)::execute).get(10, TimeUnit.SECONDS);
            // An answer whose "success" is false also gives null, so the caller cannot see its
            // "message"; a timeout or an I/O failure ends in the catch with the same result.
            return answer.getBoolean("success") ? answer : null;
        } catch (Exception e) {
            Logger.MAIN.warn(e);
            return null;
        }
    }

    public CancellableRequest createAccount(String email, String password, String firstName, String lastName, String avatar,
                                            ItemBindable callback) {
        // Both createAccount forms pass true to AccountResultCallback; the login methods pass
        // false.
        return call("/createAccount", new JsonObject().put("email", email).put("password", password)
                .put("firstName", firstName).put("lastName", lastName).put("avatar", avatar), new AccountResultCallback(this, callback, true));
    }

    /** Creates an account from the username, e-mail and password of the first-run account page. */
    public CancellableRequest createAccount(String username, String email, String password, ItemBindable callback) {
        // Sends username, email and password, without the name and avatar fields of the other
        // form.
        return call("/createAccount", new JsonObject().put("username", username).put("email", email).put("password", password),
                new AccountResultCallback(this, callback, true));
    }

    public CancellableRequest login(String username, String password, ItemBindable callback) {
        return call("/login", new JsonObject().put("username", username).put("password", password), new AccountResultCallback(this, callback, false));
    }

    public CancellableRequest loginWithToken(String token, ItemBindable callback) {
        return call("/loginWithToken", new JsonObject().put("token", token), new AccountResultCallback(this, callback, false));
    }

    /** Links a service account, such as "facebook", through its login name and password. */
    public CancellableRequest loginToService(String service, String username, String password, ServiceCallback callback) {
        // Includes the current account's uid; ServiceLoginCallback signs in for "flipboard" and
        // adds a linked account for any other service.
        return call("/loginService", new JsonObject().put("service", service).put("username", username).put("password", password).put("uid", accountService.uid),
                new ServiceLoginCallback(this, service, callback));
    }

    void addServiceAccount(ServiceAccount account) {
        accountService.addAccount(account);
    }

    public void checkUsernameAvailability(String username, ServiceCallback callback) {
        call("/checkUsername", new JsonObject().put("username", username), callback);
    }

    public void removeService(String service) {
        accountService.removeAccount(service);
    }

    public CancellableRequest createMagazine(Magazine magazine, MagazineEditListener listener) {
        // Creating adds the owner's uid to the magazine's JSON; editing, below, sends the JSON
        // unchanged.
        return call("/createMagazine", magazine.toJson().put("uid", accountService.uid), new MagazineRequestCallback(listener));
    }

    public CancellableRequest editMagazine(Magazine magazine, MagazineEditListener listener) {
        return call("/editMagazine", magazine.toJson(), new MagazineRequestCallback(listener));
    }

    public void getMagazineCategories(ServiceCallback callback) {
        call("/magazineCategories", new JsonObject(), callback);
    }

    public void follow(String service, String userId, ServiceCallback callback) {
        call("/follow", new JsonObject().put("service", service).put("user", userId).put("uid", accountService.uid), callback);
    }
}
