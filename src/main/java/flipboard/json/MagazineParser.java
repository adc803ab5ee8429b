package flipboard.json;

import flipboard.model.Magazine;

import org.json.JSONException;

import java.io.IOException;

/** Parses the JSON of one magazine. */
public final class MagazineParser {
    private final String text;

    public MagazineParser(String text) {
        this.text = text;
    }

    public Magazine parseMagazine() throws IOException {
        try {
            return read(new JsonObject(text));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The magazine a JSON object holds: a magazine, or the section that shows one. */
    public static Magazine read(JsonObject json) {
        Magazine magazine = new Magazine();
        magazine.id = json.getString("id");
        magazine.title = json.getString("title");
        magazine.description = json.getString("description");
        magazine.categoryId = json.getString("category");
        magazine.isPrivate = json.getBoolean("private");
        return magazine;
    }
}
