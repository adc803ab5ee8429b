// Stand-in for the app's server, which cannot be had here: JSON over HTTP on a loopback port chosen
// at start, with its data in memory. It answers the requests the app's client sends (accounts and
// logins, service logins, magazines, likes, follows, items and sections) from what it was sent and
// what it holds. Answers carry "success", and on a refusal a "message".
package flipboard.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StandInServer {
    final HttpServer http;
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, JSONObject> serviceTokens = new HashMap<>();
    final Map<String, List<JSONObject>> linkedServices = new HashMap<>();
    final Map<String, JSONObject> sections = new LinkedHashMap<>();
    /** Likes, each as its like(uid, item) key. */
    final Set<String> likes = new HashSet<>();
    public final Set<String> follows = new HashSet<>();
    public final List<String> saved = new ArrayList<>();
    public final List<JSONObject> shares = new ArrayList<>();
    int nextId = 1;

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        seed("category/news", "News", post("news-1", "Election results are in", "News"), post("news-2", "Storm reaches the coast", "News"),
                object("id", "tweet-1", "type", "status", "service", "twitter", "text", "Polls close at eight.", "authorDisplayName", "ann",
                        "source", "Twitter", "sourceURL", "https://twitter.example/ann/1", "sharable", true));
        seed("category/technology", "Technology", post("tech-1", "A new phone is out", "Technology"), post("tech-2", "Chips get faster", "Technology"));
        seed("category/business", "Business", nytimes("markets", "Markets rally"), nytimes("banks", "Banks merge"),
                nytimes("oil", "Oil prices fall"), nytimes("jobs", "Hiring picks up"));
    }

    /** A metered post of the nytimes service. */
    private static JSONObject nytimes(String id, String title) {
        return post("nytimes:" + id, title, "The New York Times", "service", "nytimes", "metered", true);
    }

    /** A post with the given fields, and more pairs that add or replace some. */
    private static JSONObject post(String id, String title, String source, Object... more) {
        return with(object("id", id, "type", "post", "service", "flipboard", "title", title, "text", title + ".",
                "sourceURL", "https://news.example/" + id, "source", source, "sharable", true), more);
    }

    private void seed(String id, String title, JSONObject... items) {
        JSONObject section = object("id", id, "title", title, "items", new JSONArray());
        for (JSONObject item : items) {
            section.optJSONArray("items").put(item);
        }
        sections.put(id, section);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StandInServer().start().url());
    }

    static JSONObject object(Object... pairs) {
        return with(new JSONObject(), pairs);
    }

    static JSONObject with(JSONObject json, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    static JSONObject refuse(String message) {
        return object("success", false, "message", message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body.size() == 0 ? "{}" : body.toString("UTF-8")));
            }
        } catch (JSONException e) {
            answer = refuse("bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/createAccount": return createAccount(request);
            case "/checkUsername": return object("success", true, "available", findAccount(request.optString("username")) == null);
            case "/login": return login(request);
            case "/loginService": return loginService(request);
            case "/loginWithToken": return loginWithToken(request);
            case "/sync": return sync(request);
            case "/createMagazine": return saveMagazine(request, "mag-" + nextId++);
            case "/editMagazine": return sections.containsKey(request.optString("id"))
                    ? saveMagazine(request, request.optString("id")) : refuse("No such magazine.");
            case "/magazineCategories": return object("success", true, "categories", new JSONArray()
                    .put(object("id", "news", "title", "News")).put(object("id", "technology", "title", "Technology"))
                    .put(object("id", "travel", "title", "Travel")));
            case "/like": return like(request, true);
            case "/unlike": return like(request, false);
            case "/follow": follows.add(request.optString("uid") + ">" + request.optString("service") + "/" + request.optString("user"));
                return object("success", true, "following", follows.size());
            case "/saveItem": saved.add(request.optString("item"));
                return object("success", true, "saved", saved.size());
            case "/addItem": return addItem(request);
            case "/hide": return removeItem(request);
            case "/section": return section(request.optString("id"), request.optString("uid"));
            case "/share": shares.add(request);
                return object("success", true, "shared", shares.size());
            default: return refuse("unknown request " + path);
        }
    }

    JSONObject findAccount(String name) {
        for (JSONObject account : accounts.values()) {
            if (!name.isEmpty() && (name.equals(account.optString("username")) || name.equals(account.optString("email")))) {
                return account;
            }
        }
        return null;
    }

    JSONObject withServices(JSONObject account) throws JSONException {
        JSONObject copy = new JSONObject(account.toString());
        JSONArray services = new JSONArray();
        for (JSONObject service : linkedServices.getOrDefault(account.getString("uid"), new ArrayList<>())) {
            services.put(service);
        }
        services.put(ownService(account));
        return copy.put("services", services).put("magazines", magazinesOf(account.getString("uid")));
    }

    /** The user's own "flipboard" service account. */
    static JSONObject ownService(JSONObject account) throws JSONException {
        return object("service", "flipboard", "userId", account.getString("uid"), "screenName", account.optString("username"));
    }

    JSONObject createAccount(JSONObject request) throws JSONException {
        String email = request.optString("email");
        String username = request.optString("username");
        if (findAccount(email) != null) {
            return refuse("That e-mail address is already in use.");
        }
        if (findAccount(username) != null) {
            return refuse("That username is taken.");
        }
        String uid = String.valueOf(1000 + nextId++);
        JSONObject account = object("uid", uid, "username", username, "email", email,
                "firstName", request.optString("firstName"), "lastName", request.optString("lastName"), "avatar", request.optString("avatar"));
        accounts.put(uid, account);
        passwords.put(uid, request.optString("password"));
        return object("success", true, "account", withServices(account));
    }

    /** The account whose username or e-mail and password the request holds, or null. */
    JSONObject signIn(JSONObject request) throws JSONException {
        JSONObject account = findAccount(request.optString("username"));
        return account != null && passwords.get(account.getString("uid")).equals(request.optString("password")) ? account : null;
    }

    JSONObject login(JSONObject request) throws JSONException {
        JSONObject account = signIn(request);
        if (account == null) {
            return refuse("Wrong username or password.");
        }
        return object("success", true, "account", withServices(account));
    }

    JSONObject loginService(JSONObject request) throws JSONException {
        String service = request.optString("service");
        String user = request.optString("username");
        boolean flipboard = service.equals("flipboard");
        JSONObject own = flipboard ? signIn(request) : null;
        if (service.isEmpty() || user.isEmpty() || request.optString("password").isEmpty() || flipboard && own == null) {
            return refuse("Wrong " + service + " login.");
        }
        if (flipboard) {
            return object("success", true, "account", withServices(own));
        }
        String token = UUID.randomUUID().toString();
        JSONObject serviceAccount = object("service", service, "userId", user, "screenName", user, "token", token);
        serviceTokens.put(token, serviceAccount);
        String uid = request.optString("uid");
        if (accounts.containsKey(uid)) {
            linkedServices.computeIfAbsent(uid, k -> new ArrayList<>()).add(serviceAccount);
        }
        return object("success", true, "account", serviceAccount);
    }

    JSONObject loginWithToken(JSONObject request) throws JSONException {
        JSONObject serviceAccount = serviceTokens.get(request.optString("token"));
        if (serviceAccount == null) {
            return refuse("Unknown token.");
        }
        for (Map.Entry<String, List<JSONObject>> linked : linkedServices.entrySet()) {
            if (linked.getValue().contains(serviceAccount)) {
                return object("success", true, "account", withServices(accounts.get(linked.getKey())));
            }
        }
        String uid = String.valueOf(1000 + nextId++);
        JSONObject account = object("uid", uid, "username", serviceAccount.getString("userId"));
        accounts.put(uid, account);
        linkedServices.computeIfAbsent(uid, k -> new ArrayList<>()).add(serviceAccount);
        return object("success", true, "account", withServices(account));
    }

    JSONObject sync(JSONObject request) throws JSONException {
        JSONObject account = accounts.get(request.optString("uid"));
        if (account == null) {
            return refuse("No such user.");
        }
        JSONObject full = withServices(account);
        return object("success", true, "services", full.getJSONArray("services"), "magazines", full.getJSONArray("magazines"));
    }

    /** Saves a magazine as a section of the magazine's fields, its owner (the creator's uid) and its items. */
    JSONObject saveMagazine(JSONObject request, String id) throws JSONException {
        if (request.optString("title").trim().isEmpty()) {
            return refuse("A magazine needs a title.");
        }
        JSONObject magazine = object("id", id, "title", request.getString("title"), "description", request.optString("description"),
                "category", request.opt("category"), "private", request.optBoolean("private"));
        JSONObject section = sections.get(id);
        sections.put(id, with(new JSONObject(magazine.toString()), "magazine", true,
                "owner", section == null ? request.optString("uid") : section.optString("owner"),
                "visibility", magazine.getBoolean("private") ? "private" : "public",
                "items", section == null ? new JSONArray() : section.getJSONArray("items")));
        return object("success", true, "magazine", magazine);
    }

    /** The magazines the user owns, without their items. */
    JSONArray magazinesOf(String uid) throws JSONException {
        JSONArray magazines = new JSONArray();
        for (JSONObject section : sections.values()) {
            if (uid.equals(section.optString("owner"))) {
                JSONObject magazine = new JSONObject(section.toString());
                magazine.remove("items");
                magazines.put(magazine);
            }
        }
        return magazines;
    }

    JSONObject findItem(String id) throws JSONException {
        for (JSONObject section : sections.values()) {
            JSONObject item = find(section.getJSONArray("items"), id);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    static JSONObject find(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject like(JSONObject request, boolean like) throws JSONException {
        String id = request.optString("item");
        if (findItem(id) == null) {
            return refuse("No such item.");
        }
        if (like) {
            likes.add(like(request.optString("uid"), id));
        } else {
            likes.remove(like(request.optString("uid"), id));
        }
        return object("success", true, "liked", like);
    }

    static String like(String uid, String item) {
        return uid + ">" + item;
    }

    JSONObject addItem(JSONObject request) throws JSONException {
        JSONObject section = sections.get(request.optString("section"));
        JSONObject item = findItem(request.optString("item"));
        if (section == null || item == null) {
            return refuse("No such section or item.");
        }
        section.getJSONArray("items").put(item);
        return object("success", true, "count", section.getJSONArray("items").length());
    }

    JSONObject removeItem(JSONObject request) throws JSONException {
        JSONObject section = sections.get(request.optString("section"));
        if (section == null) {
            return refuse("No such section.");
        }
        JSONArray items = section.getJSONArray("items");
        for (int i = items.length() - 1; i >= 0; i--) {
            if (items.getJSONObject(i).getString("id").equals(request.optString("item"))) {
                items.remove(i);
            }
        }
        return object("success", true, "count", items.length());
    }

    /** A section it holds, or one gathered from the items: by an author or user, from a source, or beside an item. */
    JSONObject section(String id, String uid) throws JSONException {
        JSONObject section = sections.containsKey(id) ? new JSONObject(sections.get(id).toString()) : gather(id);
        if (section == null) {
            return refuse("No such section.");
        }
        boolean mine = !uid.isEmpty() && uid.equals(section.optString("owner"));
        JSONArray items = section.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("liked", likes.contains(like(uid, item.getString("id"))));
            if (section.optBoolean("magazine")) {
                item.put("inMagazine", true).put("removable", mine).put("ownedByUser", mine);
            }
        }
        return object("success", true, "section", section);
    }

    JSONObject gather(String id) throws JSONException {
        String kind = id.substring(0, Math.max(0, id.indexOf('/')));
        String key = id.substring(id.indexOf('/') + 1);
        if (kind.equals("author") || kind.equals("user")) {
            key = key.substring(key.indexOf('/') + 1);
        } else if (!kind.equals("source") && !kind.equals("related")) {
            return null;
        }
        JSONArray found = new JSONArray();
        Set<String> ids = new HashSet<>();
        for (JSONObject section : sections.values()) {
            JSONArray items = section.getJSONArray("items");
            boolean besideKey = kind.equals("related") && find(items, key) != null;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                boolean match = kind.equals("source") ? key.equals(item.optString("source"))
                        : kind.equals("related") ? besideKey && !key.equals(item.getString("id")) : key.equals(item.optString("authorDisplayName"));
                if (match && ids.add(item.getString("id"))) {
                    found.put(item);
                }
            }
        }
        return object("id", id, "title", key, "items", found);
    }
}
