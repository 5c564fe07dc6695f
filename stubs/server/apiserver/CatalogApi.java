/*
 * Part of the stand-in for the app's backend (see ApiServer): the catalogue endpoints (layouts, titles, series,
 * bundles, search, products, offers, ads configuration) answered from catalog.json, and the poster images.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static apiserver.Catalog.str;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(ApiServer s) {
        get(s, "/v1/layout", CatalogApi::layout);
        get(s, "/v1/movie", CatalogApi::movie);
        get(s, "/v1/tvseries", CatalogApi::tvSeries);
        get(s, "/v1/tvseason", CatalogApi::tvSeason);
        get(s, "/v1/bundle", CatalogApi::bundle);
        get(s, "/v1/viva/search", c -> results(search(c)));
        get(s, "/v1/xcollection/{system}", c -> {
            JsonArray items = xcollection(c, c.var("system"));
            if (items == null) throw new ApiServer.ApiError(404, "Collection not found");
            JsonObject o = results(items.deepCopy());
            o.addProperty("xcollectionId", c.var("system"));
            o.add("items", items);
            return o;
        });
        get(s, "/v1/poster", c -> results(c.server.catalog.get("posters")));
        get(s, "/v1/product", c -> results(c.server.catalog.get("products")));
        get(s, "/v1/ticketproduct", c -> results(c.server.catalog.get("ticketProducts")));
        get(s, "/v1/offer", c -> c.server.catalog.get("offers"));
        s.route("POST", "/v1/offer/isEligible", CatalogApi::isEligible);
        get(s, "/v1/craffview/adUnitList", CatalogApi::adUnits);
        s.route("POST", "/v1/craffview/adReqReport", c -> "");
        get(s, "/v1/system/config/midrollAdBreak", c -> c.server.catalog.get("midroll"));
        get(s, "/v1/adtag", c -> {
            JsonObject o = results(c.server.catalog.get("adtag"));
            o.addProperty("total", o.getAsJsonArray("results").size());
            return o;
        });
        get(s, "/v1/advert", c -> results(adverts(c, c.query("format"), null)));
        s.route("POST", "/v1/advert/consume", c -> {
            JsonArray found = adverts(c, c.field("format"), c.field("tag"));
            if (found.size() == 0) throw new ApiServer.ApiError(404, "No advert for this format");
            return withMediaHost(c, found.get(0));
        });
        s.route("GET", "/media/poster/{name}", c -> new ApiServer.Media("image/png", poster(c.var("name"))));
    }

    /** A GET route whose answer goes through withMediaHost. */
    private static void get(ApiServer s, String path, ApiServer.Handler h) {
        s.route("GET", path, c -> withMediaHost(c, (JsonElement) h.handle(c)));
    }

    /** The answer with each catalogue path "/media/..." made a URL of this server, so the app's image loader finds it. */
    static JsonElement withMediaHost(ApiServer.Call c, JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            String v = e.getAsJsonPrimitive().isString() ? e.getAsString() : null;
            return v != null && v.startsWith("/media/") ? new JsonPrimitive(c.server.url() + v) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, withMediaHost(c, a.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(withMediaHost(c, m.getValue()));
        }
        return e;
    }

    private static JsonObject results(JsonElement items) {
        JsonObject o = new JsonObject();
        o.add("results", items);
        return o;
    }

    private static JsonObject results(List<JsonObject> items) {
        return results(Catalog.array(items));
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** The titles a list shows: restricted=false leaves restricted titles out, package=A,B keeps titles of those packages. */
    private static List<JsonObject> titles(ApiServer.Call c, Predicate<JsonObject> filter) {
        String packages = c.query("package");
        List<String> wanted = packages == null ? null : Arrays.asList(packages.split(","));
        return c.server.catalog.titles().stream()
                .filter(t -> !"false".equals(c.query("restricted")) || !bool(t, "restricted"))
                // titles of no package (ticket titles) are in no channel, so a channel filter keeps them
                .filter(t -> wanted == null || strings(t, "package").isEmpty()
                        || strings(t, "package").stream().anyMatch(wanted::contains))
                .filter(filter)
                .collect(Collectors.toList());
    }

    private static boolean is(JsonObject t, String contentType) {
        return contentType.equals(str(t, "contentType"));
    }

    private static Predicate<JsonObject> genre(String genre) {
        return t -> genre == null || genre.equalsIgnoreCase(str(t, "genre"));
    }

    // ---- layouts ----

    private static JsonObject layout(ApiServer.Call c) {
        String screen = c.query("screen") != null ? c.query("screen") : c.query("type") != null ? c.query("type") : "home";
        JsonElement rails = c.server.catalog.get("layouts").getAsJsonObject().get(screen);
        JsonArray out = new JsonArray();
        if (rails != null) {
            for (JsonElement e : rails.getAsJsonArray()) {
                JsonObject rail = e.getAsJsonObject();
                JsonArray items = railItems(c, rail);
                rail.addProperty("order", out.size() + 1);
                rail.addProperty("itemCount", items.size());
                rail.add("items", items);
                out.add(rail);
            }
        }
        return results(out);
    }

    /** A rail's items: the ones it names, else what the app asks for such a rail (genre, new, free, series, collection). */
    private static JsonArray railItems(ApiServer.Call c, JsonObject rail) {
        String type = str(rail, "type");
        String system = str(rail, "system");
        List<String> named = rail.has("items") ? strings(rail, "items") : null;
        if ("people".equals(type)) {
            JsonArray out = new JsonArray();
            for (JsonElement p : c.server.catalog.get("people").getAsJsonArray()) {
                if (named == null || named.contains(str(p.getAsJsonObject(), "name"))) out.add(p);
            }
            return out;
        }
        if ("collection".equals(type) && system != null && xcollection(c, system) != null) return xcollection(c, system);
        if (named != null) {
            List<JsonObject> all = titles(c, t -> named.contains(str(t, "contentId")));
            all.sort(Comparator.comparingInt(t -> named.indexOf(str(t, "contentId"))));
            return Catalog.array(all);
        }
        if ("series".equals(type)) return Catalog.array(titles(c, genre(str(rail, "genre")).and(t -> is(t, "TVSeries"))));
        if (str(rail, "genre") != null) return Catalog.array(titles(c, genre(str(rail, "genre")).and(t -> is(t, "Movie"))));
        if ("newtitles".equals(system)) return Catalog.array(titles(c, t -> is(t, "Movie") && bool(t, "new")));
        if ("freecontent".equals(system)) return Catalog.array(titles(c, t -> !is(t, "Episode") && bool(t, "isFree")));
        return new JsonArray();
    }

    private static JsonArray xcollection(ApiServer.Call c, String system) {
        JsonElement all = c.server.catalog.get("xcollections");
        JsonElement items = all == null ? null : all.getAsJsonObject().get(system);
        if (items == null) return null;
        // a collection of titles names them by contentId; it is served with the titles themselves
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject collection = e.getAsJsonObject();
            if (!collection.has("items")) continue;
            List<String> ids = strings(collection, "items");
            List<JsonObject> titles = titles(c, t -> ids.contains(str(t, "contentId")));
            titles.sort(Comparator.comparingInt(t -> ids.indexOf(str(t, "contentId"))));
            collection.add("items", Catalog.array(titles));
        }
        return items.getAsJsonArray();
    }

    // ---- movies, series, bundles ----

    private static JsonObject movie(ApiServer.Call c) {
        String id = c.query("contentId");
        if (id != null) {
            // an unknown id gets no result, which the detail pages show as "not available"
            JsonObject t = c.server.catalog.title(id);
            JsonArray a = new JsonArray();
            if (t != null) {
                UserDataApi.addRatings(c.server, t);
                a.add(t);
            }
            return results(a);
        }
        String tag = c.query("tag");
        return results(titles(c, genre(c.query("genre"))
                .and(t -> is(t, "Movie") && (!"new".equals(tag) || bool(t, "new")))));
    }

    private static JsonObject tvSeries(ApiServer.Call c) {
        String seriesTitle = c.query("seriesTitle");
        if (seriesTitle == null) return results(titles(c, genre(c.query("genre")).and(t -> is(t, "TVSeries"))));
        List<JsonObject> episodes = episodes(c, seriesTitle);
        episodes.forEach(e -> UserDataApi.addRatings(c.server, e));
        JsonObject o = new JsonObject();
        o.addProperty("total", episodes.size());
        String perPage = c.query("perPage");
        int shown = perPage == null ? episodes.size() : Math.min(episodes.size(), Integer.parseInt(perPage));
        o.add("results", Catalog.array(episodes.subList(0, shown)));
        JsonArray seasons = new JsonArray();
        JsonArray contents = new JsonArray();
        JsonObject series = c.server.catalog.titles().stream()
                .filter(t -> is(t, "TVSeries") && seriesTitle.equals(str(t, "seriesTitle"))).findFirst().orElse(null);
        for (Map.Entry<Integer, Long> season : seasonCounts(episodes).entrySet()) {
            JsonObject s = seasonImages(series, season.getKey());
            s.addProperty("seriesName", str(series, "seriesName"));
            s.add("custom", series.get("custom"));
            s.addProperty("episodeCount", season.getValue());
            seasons.add(s);
            contents.add(seasonImages(series, season.getKey()));
        }
        o.add("seasons", seasons);
        o.add("contents", contents);
        return o;
    }

    /** The episodes of a series in season and episode order. */
    private static List<JsonObject> episodes(ApiServer.Call c, String seriesTitle) {
        List<JsonObject> out = c.server.catalog.titles().stream()
                .filter(t -> is(t, "Episode") && seriesTitle.equals(str(t, "seriesTitle")))
                .collect(Collectors.toList());
        out.sort(Comparator.comparingInt((JsonObject t) -> t.get("seasonNumber").getAsInt())
                .thenComparingInt(t -> t.get("episodeNumber").getAsInt()));
        return out;
    }

    private static Map<Integer, Long> seasonCounts(List<JsonObject> episodes) {
        return episodes.stream().collect(Collectors.groupingBy(t -> t.get("seasonNumber").getAsInt(), TreeMap::new,
                Collectors.counting()));
    }

    /** One season of a series as SeriesPreviewBean.ResultsBean (the season's own poster). */
    private static JsonObject seasonImages(JsonObject series, int season) {
        JsonObject s = new JsonObject();
        s.addProperty("seriesTitle", str(series, "seriesTitle"));
        s.addProperty("seasonNumber", season);
        String image = "/media/poster/" + str(series, "contentId") + "-s" + season + ".png";
        for (String k : new String[]{"image", "image480", "imageLandscape", "imageLandscape480", "imagePortrait",
                "imagePortrait480", "imageHero", "imageHero480", "imagePreview", "imagePreview480"}) {
            s.addProperty(k, image);
        }
        return s;
    }

    private static JsonObject tvSeason(ApiServer.Call c) {
        String seriesTitle = c.query("seriesTitle");
        JsonArray out = new JsonArray();
        for (JsonObject series : c.server.catalog.titles()) {
            if (!is(series, "TVSeries") || seriesTitle != null && !seriesTitle.equals(str(series, "seriesTitle"))) continue;
            for (int season : seasonCounts(episodes(c, str(series, "seriesTitle"))).keySet()) {
                out.add(seasonImages(series, season));
            }
        }
        return results(out);
    }

    private static JsonObject bundle(ApiServer.Call c) {
        String bundleId = c.query("bundleId");
        List<JsonObject> bundles = titles(c, t -> is(t, "Bundle") && (bundleId == null || bundleId.equals(str(t, "bundleId"))));
        if (bundleId == null) return results(bundles);
        JsonArray out = new JsonArray();
        for (JsonObject b : bundles) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"bundleId", "title", "startTime", "endTime", "imageHero", "imageLandscape",
                    "imagePortrait", "ticketProductId", "items"}) {
                o.add(k, b.get(k));
            }
            out.add(o);
        }
        return results(out);
    }

    // ---- search ----

    private static List<JsonObject> search(ApiServer.Call c) {
        String text = c.query("text");
        String people = c.query("people");
        String isFree = c.query("isFree");
        String contentType = c.query("contentType");
        String collections = c.query("collectionId");
        List<String> inCollections = new ArrayList<>();
        if (collections != null) {
            for (Map.Entry<String, JsonElement> rails : c.server.catalog.get("layouts").getAsJsonObject().entrySet()) {
                for (JsonElement rail : rails.getValue().getAsJsonArray()) {
                    JsonObject r = rail.getAsJsonObject();
                    if (Arrays.asList(collections.split(",")).contains(str(r, "system"))) inCollections.addAll(strings(r, "items"));
                }
            }
        }
        List<JsonObject> found = titles(c, genre(c.query("genre")).and(t ->
                (contentType != null ? is(t, contentType) : !is(t, "Episode"))
                        && (isFree == null || Boolean.parseBoolean(isFree) == bool(t, "isFree"))
                        && (text == null || matches(t, text))
                        && (people == null || strings(t, "cast").stream().anyMatch(people::equalsIgnoreCase)
                        || strings(t, "director").stream().anyMatch(people::equalsIgnoreCase))
                        && (collections == null || inCollections.contains(str(t, "contentId")))));
        if ("popular".equals(c.query("sort"))) {
            found.sort(Comparator.comparingInt((JsonObject t) -> t.get("ratingsCount").getAsInt()).reversed());
        }
        return found;
    }

    private static boolean matches(JsonObject t, String text) {
        String q = text.trim().toLowerCase();
        if (q.equals(String.valueOf(str(t, "contentId")).toLowerCase())) return true;
        for (String k : new String[]{"title", "seriesTitle", "seriesName"}) {
            if (str(t, k) != null && str(t, k).toLowerCase().contains(q)) return true;
        }
        return false;
    }

    // ---- offers, ads ----

    /** Introductory offers are for accounts that never subscribed, winback offers for those whose plan has lapsed. */
    private static JsonObject isEligible(ApiServer.Call c) {
        State.Account a = c.account();
        boolean had, active;
        synchronized (a) {
            had = !a.subscriptions.isEmpty();
            active = a.subscriptions.stream().anyMatch(s -> "ACTIVE".equals(str(s, "status")));
        }
        String offerType = null;
        for (JsonElement p : c.server.catalog.get("products").getAsJsonArray()) {
            if (!String.valueOf(c.field("subscriptionId")).equals(str(p.getAsJsonObject(), "subs_id"))) continue;
            for (JsonElement o : p.getAsJsonObject().getAsJsonArray("offers")) {
                if (String.valueOf(c.field("offerId")).equals(str(o.getAsJsonObject(), "offerId"))) {
                    offerType = str(o.getAsJsonObject(), "offerType");
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", "introductory".equals(offerType) ? !had : "winback".equals(offerType) && had && !active);
        r.addProperty("hadSubscription", had);
        return r;
    }

    private static JsonObject adUnits(ApiServer.Call c) {
        JsonObject all = c.server.catalog.get("adUnits").getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("results")) {
            JsonObject u = e.getAsJsonObject();
            if ((c.query("businessUnit") == null || c.query("businessUnit").equals(str(u, "businessUnit")))
                    && (c.query("platform") == null || c.query("platform").equals(str(u, "platform")))) {
                out.add(u);
            }
        }
        all.add("results", out);
        return all;
    }

    private static JsonArray adverts(ApiServer.Call c, String format, String tag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.server.catalog.get("adverts").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if ((format == null || format.equals(str(a, "format"))) && (tag == null || tag.equals(str(a, "tag")))) out.add(a);
        }
        return out;
    }

    // ---- images ----

    /** A small solid-colour PNG, its colour taken from the name. */
    private static byte[] poster(String name) {
        BufferedImage image = new BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.replaceFirst("\\.png$", "").hashCode() & 0x7F7F7F | 0x404040));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
