/*
 * Part of the stand-in for the app's backend (see ApiServer): the catalogue, read from catalog.json beside
 * this file (on the test class path).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Catalog {

    /** The whole data file; each top-level key is one part of the catalogue. */
    public final JsonObject root;

    private Catalog(JsonObject root) {
        this.root = root;
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("/apiserver/catalog.json")) {
            return new Catalog(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json not readable", e);
        }
    }

    /** A copy of one part of the catalogue, so that an answer never changes the data. */
    public JsonElement get(String key) {
        JsonElement e = root.get(key);
        return e == null ? null : e.deepCopy();
    }

    /** Every title (movies, series, episodes, ticket titles), as copies. */
    public List<JsonObject> titles() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("titles")) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    /** The title with this contentId, or null. */
    public JsonObject title(String contentId) {
        for (JsonObject t : titles()) if (contentId != null && contentId.equals(str(t, "contentId"))) return t;
        return null;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
