/*
 * Wraps an org.json JSONObject. Put unwraps nested JsonObject values and turns JSONException into
 * an unchecked exception; the getters use org.json's opt methods, so a missing key gives a default
 * instead of throwing.
 */
package flipboard.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable JSON object over org.json, with getters that answer null, false or 0 for a missing key.
 */
public final class JsonObject {
    final JSONObject json;

    public JsonObject() {
        json = new JSONObject();
    }

    public JsonObject(String text) throws JSONException {
        json = new JSONObject(text);
    }

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject put(String key, Object value) {
        try {
            // A JsonObject value is unwrapped so it is stored as a nested JSON object.
            json.put(key, value instanceof JsonObject ? ((JsonObject) value).json : value);
        } catch (JSONException e) {
            // org.json rejects some values, such as NaN or infinite numbers.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JsonObject getObject(String key) {
        JSONObject o = json.optJSONObject(key);
        return o == null ? null : new JsonObject(o);
    }

    public String getString(String key) {
        // isNull is true both for a missing key and for JSON null, so each gives null rather than
        // a text such as "null".
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives 0.
        return json.optInt(key);
    }

    /** The objects of an array, empty when the key is missing. */
    public List<JsonObject> getList(String key) {
        List<JsonObject> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        // A missing key or a non-array value leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new JsonObject(array.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
