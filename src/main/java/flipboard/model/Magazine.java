/*
 * Holds a magazine as plain fields and writes them to JSON under the same keys MagazineParser.read
 * reads, so toJson output parses back into the same values.
 */
package flipboard.model;

import flipboard.json.JsonObject;

/** A user's magazine; toString gives its JSON. */
public final class Magazine {
    public String id;
    public String title;
    public String description;
    public String categoryId;
    public boolean isPrivate;

    public JsonObject toJson() {
        // org.json removes a key put with null, so a null field leaves its key out.
        return new JsonObject().put("id", id).put("title", title).put("description", description)
                .put("category", categoryId).put("private", isPrivate);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
