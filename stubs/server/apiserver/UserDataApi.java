/*
 * Part of the stand-in for the app's backend (see ApiServer): what each account does with the catalogue (My List,
 * resume points, likes, ratings, poll votes, downloads, ticket purchases, subscriptions bought or redeemed),
 * the playback entitlement and the media it points to, and the share links.
 */
package apiserver;

import apiserver.ApiServer.ApiError;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each account's My List, resume points, likes, ratings, poll votes, downloads, ticket
 * purchases and share links in in-memory maps keyed by account uid, and serves them over HTTP
 * routes on an ApiServer. register builds one instance per server and records it in a weak map, so
 * addRatings changes nothing for a server that was never registered. Each handler runs under a
 * lock on that instance, so handlers run one at a time, while an account's subscription list is
 * changed and read under that account's own lock. Playback and download first ask refusal: a
 * ticketed title needs a matching ACTIVE or CONSUMED purchase, and a first play turns an ACTIVE
 * purchase CONSUMED and starts its rental clock. Other titles need a running plan whose package
 * matches, and playback also caps concurrent sessions at streamLimit. Media routes build the DASH
 * manifest, segments, subtitles and plain MP4 from one project video file through Fmp4.
 */
final class UserDataApi {

    /** The host of the share links that SplashActivity opens; the key follows as the last path segment. */
    private static final String SHARE_HOST = "https://share.streamapp.example/";
    /** The video that every media URL serves, read from the project directory. */
    private static final String VIDEO = "src/main/res/raw/splash.mp4";
    /** Plan packages that include the "Default" (Max) titles, as the app's own profile checks list them. */
    private static final List<String> MAX_PACKAGES = List.of("default", "max", "onemax", "maxclub", "maxsmart",
            "onemaxclub", "onemaxclubbox", "onemaxbox");
    /** How long a rented ticket plays after its first play: 3 days, a bundle 5 days (as the detail pages show). */
    private static final long RENT_MILLIS = 3 * 24 * 60 * 60 * 1000L;
    private static final long BUNDLE_RENT_MILLIS = 5 * 24 * 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<ApiServer, UserDataApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Catalog catalog;
    /** My List by account uid: contentIds, series titles or bundle ids, oldest first. */
    private final Map<String, List<String>> myList = new HashMap<>();
    /** Resume points by account uid, then contentId ({resumeTime, updatedAt}), least recently watched first. */
    private final Map<String, LinkedHashMap<String, JsonObject>> watching = new HashMap<>();
    /** Likes by account uid, then contentType + contentId, each shaped as LikeBean. */
    private final Map<String, Map<String, JsonObject>> likes = new HashMap<>();
    /** Ratings by account uid, then contentId. */
    private final Map<String, Map<String, Float>> ratings = new HashMap<>();
    /** Poll votes by pollId, then account uid: the choice value. */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    /** Downloads by account uid, each with _id, userId, contentId, contentType, serialNo and downloadStatus. */
    private final Map<String, List<JsonObject>> downloads = new HashMap<>();
    /** Ticket purchases by account uid, each shaped as PurchaseHistorybean.ResultsBean. */
    private final Map<String, List<JsonObject>> purchases = new HashMap<>();
    /** Streams by account uid, then session token: when the stream last started or reported its position. */
    private final Map<String, Map<String, Long>> streams = new HashMap<>();
    /** A stream that has not reported for this long has ended. */
    private static final long STREAM_MILLIS = 60 * 1000L;
    /** Redeemed voucher codes and the account uid that used each. */
    private final Map<String, String> usedVouchers = new HashMap<>();
    /** Share links by short key. */
    private final Map<String, String> shortLinks = new HashMap<>();

    private UserDataApi(Catalog catalog) {
        this.catalog = catalog;
    }

    static void register(ApiServer s) {
        UserDataApi api = new UserDataApi(s.catalog);
        APIS.put(s, api);
        api.register(new Routes(s, api));
    }

    /** Routes whose handlers run one at a time, as the per-account maps are plain collections. */
    private static final class Routes {
        final ApiServer server;
        final Object lock;

        Routes(ApiServer server, Object lock) {
            this.server = server;
            this.lock = lock;
        }

        void route(String method, String template, ApiServer.Handler handler) {
            server.route(method, template, call -> {
                synchronized (lock) {
                    return handler.handle(call);
                }
            });
        }
    }

    /**
     * For the catalogue's answers: sets a title's ratings and ratingsCount to the average over the catalogue's own
     * count and every account's rating of it (an episode's: of its series).
     */
    static void addRatings(ApiServer s, JsonObject title) {
        UserDataApi api = APIS.get(s);
        if (api == null) return;
        synchronized (api) {
            // A series is rated under its series title, which its episodes carry.
            String id = "Episode".equals(Catalog.str(title, "contentType")) && title.has("seriesTitle")
                    ? Catalog.str(title, "seriesTitle") : Catalog.str(title, "contentId");
            double sum = 0;
            int n = 0;
            for (Map<String, Float> r : api.ratings.values()) {
                Float rating = r.get(id);
                if (rating != null) {
                    sum += rating;
                    n++;
                }
            }
            if (n == 0) return;
            int count = title.has("ratingsCount") ? title.get("ratingsCount").getAsInt() : 0;
            double base = title.has("ratings") ? title.get("ratings").getAsDouble() : 0;
            title.addProperty("ratings", (float) ((base * count + sum) / (count + n)));
            title.addProperty("ratingsCount", count + n);
        }
    }

    private void register(Routes s) {
        // My List: the request's contentId is a movie's contentId, a series title or a bundle id.
        s.route("GET", "/v1/mylist", call -> {
            List<String> keys = of(myList, call.account(), ArrayList::new);
            List<JsonObject> out = new ArrayList<>();
            for (int i = keys.size() - 1; i >= 0; i--) {
                JsonObject t = find(keys.get(i));
                if (t != null) out.add(t);
            }
            return results(call, out);
        });
        s.route("POST", "/v1/mylist", call -> {
            List<String> keys = of(myList, call.account(), ArrayList::new);
            String key = myListKey(call);
            if (find(key) == null) throw new ApiError(404, "Content not found");
            keys.remove(key);
            keys.add(key);
            return myListResp(key, "active");
        });
        s.route("DELETE", "/v1/mylist", call -> {
            List<String> keys = of(myList, call.account(), ArrayList::new);
            String key = myListKey(call);
            keys.remove(key);
            return myListResp(key, "inactive");
        });

        // Continue watching: the titles with their resume point (seconds), the last watched first.
        s.route("GET", "/v1/continuewatch", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : of(watching, call.account(), LinkedHashMap::new).entrySet()) {
                JsonObject t = catalog.title(e.getKey());
                if (t == null) continue;
                for (String name : e.getValue().keySet()) t.add(name, e.getValue().get(name));
                out.add(0, t);
            }
            return results(call, out);
        });
        s.route("POST", "/v1/continuewatch", call -> {
            LinkedHashMap<String, JsonObject> w = of(watching, call.account(), LinkedHashMap::new);
            String id = call.field("contentId");
            JsonObject t = catalog.title(id);
            if (t == null) throw new ApiError(404, "Content not found");
            int resumeTime = call.body().has("resumeTime") ? call.body().get("resumeTime").getAsInt() : 0;
            of(streams, call.account(), HashMap::new).computeIfPresent(call.sessionToken(), (token, at) -> System.currentTimeMillis());
            w.remove(id);
            // A title watched to the end leaves the list.
            if (!"complete".equals(call.field("status"))) {
                JsonObject point = new JsonObject();
                point.addProperty("resumeTime", resumeTime);
                point.addProperty("updatedAt", State.time(System.currentTimeMillis()));
                w.put(id, point);
            }
            JsonObject o = new JsonObject();
            o.addProperty("contentId", id);
            o.addProperty("contentType", Catalog.str(t, "contentType"));
            o.addProperty("resumeTime", resumeTime);
            return o;
        });
        // The key is a contentId, or a series title for all of its episodes.
        s.route("DELETE", "/v1/continuewatch", call -> {
            LinkedHashMap<String, JsonObject> w = of(watching, call.account(), LinkedHashMap::new);
            String key = call.field("contentId");
            w.keySet().removeIf(id -> id.equals(key) || key != null && key.equals(seriesTitle(id)));
            return new JsonObject();
        });

        // Likes: status 1 (like) or -1 (dislike) per title.
        s.route("GET", "/v1/likes", call -> {
            String contentId = call.query("contentId");
            String contentType = call.query("contentType");
            JsonArray out = new JsonArray();
            for (JsonObject like : of(likes, call.account(), LinkedHashMap::new).values()) {
                if ((contentId == null || contentId.equals(Catalog.str(like, "contentId")))
                        && (contentType == null || contentType.equals(Catalog.str(like, "contentType")))) {
                    out.add(like.deepCopy());
                }
            }
            JsonObject o = new JsonObject();
            o.add("results", out);
            return o;
        });
        s.route("POST", "/v1/likes", call -> {
            Map<String, JsonObject> mine = of(likes, call.account(), LinkedHashMap::new);
            String contentId = call.field("contentId");
            if (catalog.title(contentId) == null) throw new ApiError(404, "Content not found");
            int status = call.body().has("status") ? call.body().get("status").getAsInt() : 0;
            if (status != 1 && status != -1) throw new ApiError(400, "status must be 1 or -1");
            JsonObject like = new JsonObject();
            like.addProperty("status", status);
            like.addProperty("contentType", call.field("contentType"));
            like.addProperty("contentId", contentId);
            mine.put(call.field("contentType") + "/" + contentId, like);
            return like;
        });
        s.route("DELETE", "/v1/likes", call -> {
            Map<String, JsonObject> mine = of(likes, call.account(), LinkedHashMap::new);
            JsonObject like = mine.remove(call.field("contentType") + "/" + call.field("contentId"));
            if (like == null) throw new ApiError(404, "Like not found");
            like.addProperty("status", 0);
            return like;
        });

        // Ratings: the account's own (stars x 2); the titles' averages come from addRatings.
        s.route("GET", "/v1/rating", call -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Float> e : of(ratings, call.account(), LinkedHashMap::new).entrySet()) {
                out.add(rating(e.getKey(), null, e.getValue()));
            }
            JsonObject o = new JsonObject();
            o.add("results", out);
            return o;
        });
        s.route("POST", "/v1/rating", call -> {
            Map<String, Float> mine = of(ratings, call.account(), LinkedHashMap::new);
            String contentId = call.field("contentId");
            if (catalog.title(contentId) == null) throw new ApiError(404, "Content not found");
            float rating = call.body().has("rating") ? call.body().get("rating").getAsFloat() : 0;
            if (rating <= 0 || rating > 10) throw new ApiError(400, "rating must be between 1 and 10");
            mine.put(contentId, rating);
            return rating(contentId, call.field("contentType"), rating);
        });

        // Polls of the catalogue, with each choice's count and the account's vote.
        s.route("GET", "/v1/craffview/pulseGetPoll", call -> {
            String pollId = call.query("pollId");
            JsonObject poll = poll(pollId);
            State.Account a = call.accountOrNull();
            Map<String, String> pollVotes = votes.getOrDefault(pollId, Map.of());
            String mine = a == null ? null : pollVotes.get(a.uid);
            for (JsonElement e : poll.getAsJsonArray("choices")) {
                JsonObject choice = e.getAsJsonObject();
                String value = Catalog.str(choice, "value");
                choice.addProperty("count", pollVotes.values().stream().filter(value::equals).count());
                choice.addProperty("selected", value.equals(mine));
            }
            poll.addProperty("userVoteCount", mine == null ? 0 : 1);
            return poll;
        });
        s.route("POST", "/v1/craffview/pulseSubmitVote", call -> {
            State.Account a = call.account();
            String pollId = call.field("pollId");
            JsonObject poll = poll(pollId);
            if (!"LIVE".equals(Catalog.str(poll, "status"))) throw new ApiError(400, "This poll is closed");
            String value = call.field("choiceValue");
            boolean known = false;
            for (JsonElement e : poll.getAsJsonArray("choices")) {
                known |= Catalog.str(e.getAsJsonObject(), "value").equals(value);
            }
            if (!known) throw new ApiError(400, "Unknown choice");
            // A second vote replaces the first.
            votes.computeIfAbsent(pollId, k -> new HashMap<>()).put(a.uid, value);
            return new JsonObject();
        });

        // Downloads, counted against the plan's download limit.
        s.route("POST", "/v1/userdownload", call -> {
            State.Account a = call.account();
            List<JsonObject> mine = of(downloads, a, ArrayList::new);
            String contentId = call.field("contentId");
            JsonObject t = catalog.title(contentId);
            if (t == null) throw new ApiError(404, "Content not found");
            JsonObject device = call.body().has("deviceDetails") ? call.body().getAsJsonObject("deviceDetails") : new JsonObject();
            String serialNo = Catalog.str(device, "serialNo");
            JsonObject d = download(mine, contentId, serialNo);
            if (d == null) {
                if (mine.size() >= downloadLimit(a)) throw new ApiError(403, "You have reached your download limit");
                d = new JsonObject();
                d.addProperty("_id", UUID.randomUUID().toString().replace("-", ""));
                d.addProperty("userId", a.uid);
                d.addProperty("contentId", contentId);
                d.addProperty("contentType", call.field("contentType"));
                d.addProperty("serialNo", serialNo);
                d.add("deviceDetails", device);
                d.addProperty("downloadStatus", "downloading");
                d.addProperty("createdAt", State.time(System.currentTimeMillis()));
                mine.add(d);
            }
            return idOf(d);
        });
        s.route("PATCH", "/v1/userdownload/{id}", call -> {
            for (JsonObject d : of(downloads, call.account(), ArrayList::new)) {
                if (call.var("id").equals(Catalog.str(d, "_id"))) {
                    d.addProperty("downloadStatus", call.field("downloadStatus"));
                    JsonObject o = new JsonObject();
                    o.addProperty("downloadStatus", Catalog.str(d, "downloadStatus"));
                    return o;
                }
            }
            throw new ApiError(404, "Download not found");
        });
        s.route("DELETE", "/v1/userdownload", call -> {
            List<JsonObject> mine = of(downloads, call.account(), ArrayList::new);
            JsonObject device = call.body().has("deviceDetails") ? call.body().getAsJsonObject("deviceDetails") : new JsonObject();
            JsonObject d = download(mine, call.field("contentId"), Catalog.str(device, "serialNo"));
            if (d == null) throw new ApiError(404, "Download not found");
            mine.remove(d);
            return idOf(d);
        });
        // Without serialNo: every download of the account (the count); with it: this device's.
        s.route("GET", "/v1/userdownload/list", call -> {
            State.Account a = call.account();
            String serialNo = call.query("serialNo");
            JsonArray results = new JsonArray();
            JsonArray expired = new JsonArray();
            for (JsonObject d : of(downloads, a, ArrayList::new)) {
                if (serialNo != null && !serialNo.equals(Catalog.str(d, "serialNo"))) continue;
                JsonObject t = catalog.title(Catalog.str(d, "contentId"));
                String to = t == null ? null : Catalog.str(t, "availableTo");
                boolean gone = t == null || to != null && millis(to) < System.currentTimeMillis();
                (gone ? expired : results).add(d.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("results", results);
            o.add("expiredContent", expired);
            o.add("nextAvailableDownload", null);
            o.addProperty("userDownloadLimit", downloadLimit(a));
            return o;
        });

        // Ticket purchases: ACTIVE only with the Play purchase token; without it the purchase waits as PENDING.
        s.route("GET", "/v1/viva/purchase", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : of(purchases, call.account(), ArrayList::new)) out.add(expire(p).deepCopy());
            return results(call, out);
        });
        s.route("POST", "/v1/viva/purchase", call -> {
            List<JsonObject> mine = of(purchases, call.account(), ArrayList::new);
            String contentId = call.field("contentId");
            JsonObject t = catalog.title(contentId);
            if (t == null) throw new ApiError(404, "Content not found");
            JsonObject product = find("ticketProducts", "subs_id", call.field("subscriptionId"));
            if (product == null) throw new ApiError(404, "Product not found");
            String token = call.field("purchaseToken");
            for (JsonObject p : mine) {
                if (token != null && token.equals(Catalog.str(p, "purchaseToken"))) return status(expire(p));
            }
            String now = State.time(System.currentTimeMillis());
            JsonObject p = new JsonObject();
            p.addProperty("contentId", contentId);
            p.addProperty("subscriptionId", call.field("subscriptionId"));
            p.addProperty("subscriptionType", call.field("subscriptionType"));
            p.addProperty("purchaseToken", token);
            p.addProperty("status", token == null || token.isEmpty() ? "PENDING" : "ACTIVE");
            p.addProperty("createdAt", now);
            p.addProperty("updatedAt", now);
            p.addProperty("startTimeMillis", 0);
            p.addProperty("expiryTimeMillis", 0);
            p.add("productInfo", copy(product, "title", "price", "rent_buy", "isCast"));
            p.add("contentDetails", copy(t, "title", "seriesTitle", "seriesName", "bundleId", "isLive", "liveStartTime",
                    "liveEndTime", "availableFrom", "availableTo", "seasonPassTill", "imageLandscape", "imageLandscape480",
                    "imagePortrait480", "ticketProductId"));
            mine.add(p);
            return status(p);
        });
        s.route("PATCH", "/v1/viva/purchase", call -> {
            String token = call.field("purchaseToken");
            for (JsonObject p : of(purchases, call.account(), ArrayList::new)) {
                if (!"PENDING".equals(Catalog.str(p, "status")) || !Catalog.str(p, "contentId").equals(call.field("contentId"))
                        || token != null && !token.equals(Catalog.str(p, "purchaseToken"))) continue;
                p.addProperty("status", "CANCELLED");
                p.addProperty("updatedAt", State.time(System.currentTimeMillis()));
                return status(p);
            }
            throw new ApiError(404, "No pending purchase found");
        });

        // Subscriptions bought in Play: recorded with their purchase token on the account (AccountApi shows them).
        s.route("POST", "/v1/viva/subscription", call -> {
            State.Account a = call.account();
            JsonObject product = find("products", "subs_id", call.field("subscriptionId"));
            if (product == null) throw new ApiError(404, "Product not found");
            String token = call.field("purchaseToken");
            synchronized (a) {
                for (JsonObject sub : a.subscriptions) {
                    if (token != null && token.equals(Catalog.str(sub, "purchaseToken"))) return status(sub);
                }
                JsonObject sub = subscription(product, call.field("subscriptionType"), token,
                        token == null || token.isEmpty() ? "PENDING" : "ACTIVE", call.field("offerId"));
                a.subscriptions.add(sub);
                return status(sub);
            }
        });

        // Vouchers of the catalogue: a code grants its plan once; a code with an e-mail sits in that account's wallet.
        s.route("GET", "/v1/preloadvoucher/getUserWallet", call -> {
            State.Account a = call.account();
            boolean hasWallet = false;
            for (JsonElement e : array("vouchers")) {
                JsonObject v = e.getAsJsonObject();
                hasWallet |= a.email != null && a.email.equalsIgnoreCase(Catalog.str(v, "email"))
                        && !usedVouchers.containsKey(Catalog.str(v, "voucherCode"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasWallet", hasWallet);
            return o;
        });
        s.route("POST", "/v1/subscription/voucher/redeem", call -> {
            State.Account a = call.account();
            String code = call.field("voucherCode");
            JsonObject v = find("vouchers", "voucherCode", code);
            if (v == null) throw new ApiError(400, "Invalid voucher code");
            if (usedVouchers.containsKey(code)) throw new ApiError(400, "This voucher code has already been used");
            JsonObject product = find("products", "subs_id", Catalog.str(v, "subs_id"));
            if (product == null) throw new ApiError(404, "Product not found");
            synchronized (a) {
                a.subscriptions.add(subscription(product, "voucher", null, "ACTIVE", null));
            }
            usedVouchers.put(code, a.uid);
            JsonObject o = new JsonObject();
            o.addProperty("voucherCode", code);
            o.addProperty("subscriptionId", Catalog.str(v, "subs_id"));
            return o;
        });

        // Share links.
        s.route("POST", "/v1/viva/share/createShortenLink", call -> {
            String link = call.field("link");
            if (link == null || link.isEmpty()) throw new ApiError(400, "link is required");
            String key = null;
            for (Map.Entry<String, String> e : shortLinks.entrySet()) {
                if (e.getValue().equals(link)) key = e.getKey();
            }
            if (key == null) {
                key = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
                shortLinks.put(key, link);
            }
            JsonObject o = new JsonObject();
            o.addProperty("shortenLink", SHARE_HOST + key);
            return o;
        });
        s.route("GET", "/v1/viva/share/parseShortenLink/{shortenKey}", call -> {
            String link = shortLinks.get(call.var("shortenKey"));
            if (link == null) throw new ApiError(404, "Unknown link");
            JsonObject o = new JsonObject();
            o.addProperty("link", link);
            return o;
        });
        // Deferred links come from an install attribution: the catalogue's "deferredLinks", if it has any.
        s.route("GET", "/v1/viva/share/deferredLink", call -> {
            JsonElement links = call.server.catalog.get("deferredLinks");
            return links != null ? links : new JsonArray();
        });

        // Playback: a preview for anyone; the title itself when the account is entitled to it.
        s.route("POST", "/v1/playback", call -> {
            JsonObject t = catalog.title(call.field("contentId"));
            if (t == null) throw new ApiError(404, "Content not found");
            JsonObject o = new JsonObject();
            boolean preview = call.body().has("preview") && call.body().get("preview").getAsBoolean();
            if (!preview) {
                String refusal = refusal(call.account(), t, true);
                o.addProperty("message", refusal);
                if (refusal != null) return o;
                // The plan's concurrent streams: the other sessions of the account streaming now.
                Map<String, Long> live = of(streams, call.account(), HashMap::new);
                live.values().removeIf(at -> at < System.currentTimeMillis() - STREAM_MILLIS);
                if (live.keySet().stream().filter(token -> !token.equals(call.sessionToken())).count() >= streamLimit(call.account())) {
                    o.addProperty("message", "You have reached your streaming limit. Stop playback on another device to continue.");
                    return o;
                }
                live.put(call.sessionToken(), System.currentTimeMillis());
                o.add("media", media(call, t));
                o.addProperty("liveUrl", bool(t, "isLive") ? videoUrl(call, Catalog.str(t, "contentId")) : null);
            }
            JsonObject dash = new JsonObject();
            dash.addProperty("url", bool(t, "previewExists") ? videoUrl(call, Catalog.str(t, "contentId") + "-preview") : null);
            dash.add("license", null);
            JsonObject p = new JsonObject();
            p.add("dash", dash);
            o.add("preview", p);
            return o;
        });
        // A refused download has media without a dash: with the reason, or without one for the download limit.
        s.route("POST", "/v1/playback/download", call -> {
            State.Account a = call.account();
            JsonObject t = catalog.title(call.field("contentId"));
            if (t == null) throw new ApiError(404, "Content not found");
            String refusal = refusal(a, t, false);
            boolean known = false;
            for (JsonObject d : of(downloads, a, ArrayList::new)) known |= Catalog.str(t, "contentId").equals(Catalog.str(d, "contentId"));
            JsonObject media = new JsonObject();
            if (refusal != null) {
                media.addProperty("message", refusal);
            } else if (!known && of(downloads, a, ArrayList::new).size() >= downloadLimit(a)) {
                media.add("message", null);
            } else {
                media = DownloadApi.media(call, t);
            }
            JsonObject o = new JsonObject();
            o.add("message", null);
            o.add("media", media);
            return o;
        });

        s.route("GET", "/media/video/{name}", call -> {
            String name = call.var("name");
            Matcher segment = Pattern.compile(".*-(\\d+)\\.(m4s|m4a)").matcher(name);
            if (segment.matches() && Integer.parseInt(segment.group(1)) < Fmp4.SEGMENTS) {
                int k = Integer.parseInt(segment.group(1));
                return new ApiServer.Media("video/iso.segment", segment.group(2).equals("m4s") ? new Fmp4(video()).segment(k) : Fmp4.audioSegment(k));
            }
            if (name.endsWith(".init.mp4")) return new ApiServer.Media("video/mp4", new Fmp4(video()).init);
            if (name.endsWith(".audio.mp4")) return new ApiServer.Media("audio/mp4", Fmp4.audioInit());
            for (String[] sub : Fmp4.SUBTITLES) {
                if (name.endsWith("." + sub[0] + ".vtt")) return new ApiServer.Media("text/vtt", Fmp4.vtt(sub[1]).getBytes(StandardCharsets.UTF_8));
            }
            if (name.endsWith(".mp4")) return new ApiServer.Media("video/mp4", video());
            if (!name.endsWith(".mpd")) throw new ApiError(404, "Not found");
            String mpd = new Fmp4(video()).mpd(name.substring(0, name.length() - 4));
            return new ApiServer.Media("application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
        });
        // The app's speed test downloads e.g. /video/speedTest/10MB.
        s.route("GET", "/video/speedTest/{size}", call -> {
            String size = call.var("size").toUpperCase(Locale.ROOT);
            int unit = size.endsWith("MB") ? 1 << 20 : size.endsWith("KB") ? 1 << 10 : 0;
            if (unit == 0 || !size.substring(0, size.length() - 2).matches("\\d{1,2}")) throw new ApiError(404, "Not found");
            return new ApiServer.Media("application/octet-stream", new byte[Integer.parseInt(size.substring(0, size.length() - 2)) * unit]);
        });
    }

    /** Why this account may not play (or download) this title, or null when it may; a first play starts a rental. */
    private String refusal(State.Account a, JsonObject t, boolean play) {
        if (bool(t, "isFree")) return null;
        JsonArray tickets = t.has("ticketProductId") && t.get("ticketProductId").isJsonArray() ? t.getAsJsonArray("ticketProductId") : null;
        if (tickets != null && tickets.size() > 0) {
            List<String> ids = new ArrayList<>(List.of(Catalog.str(t, "contentId")));
            if (Catalog.str(t, "seriesTitle") != null) ids.add(Catalog.str(t, "seriesTitle"));
            for (JsonElement b : t.has("bundles") && t.get("bundles").isJsonArray() ? t.getAsJsonArray("bundles") : new JsonArray()) {
                ids.add(Catalog.str(b.getAsJsonObject(), "bundleId"));
            }
            boolean pending = false;
            for (JsonObject p : of(purchases, a, ArrayList::new)) {
                if (!ids.contains(Catalog.str(p, "contentId"))) continue;
                String status = Catalog.str(expire(p), "status");
                pending |= "PENDING".equals(status);
                if (!"ACTIVE".equals(status) && !"CONSUMED".equals(status)) continue;
                if (play && "ACTIVE".equals(status)) {
                    long now = System.currentTimeMillis();
                    boolean rent = !"buy".equals(Catalog.str(p.getAsJsonObject("productInfo"), "rent_buy"));
                    boolean bundle = Catalog.str(p.getAsJsonObject("contentDetails"), "bundleId") != null;
                    p.addProperty("status", "CONSUMED");
                    p.addProperty("startTimeMillis", now);
                    p.addProperty("expiryTimeMillis", rent ? now + (bundle ? BUNDLE_RENT_MILLIS : RENT_MILLIS) : 0);
                    p.addProperty("updatedAt", State.time(now));
                }
                return null;
            }
            return pending ? "Your purchase is pending. Complete the payment to watch this title."
                    : "Buy a ticket to watch this title.";
        }
        JsonArray packages = t.has("package") && t.get("package").isJsonArray() ? t.getAsJsonArray("package") : new JsonArray();
        synchronized (a) {
            for (JsonObject sub : a.subscriptions) {
                if (!active(sub)) continue;
                String plan = Catalog.str(sub.getAsJsonObject("planInfo"), "package");
                for (JsonElement p : packages) {
                    if (p.getAsString().equalsIgnoreCase(plan)
                            || "Default".equalsIgnoreCase(p.getAsString()) && plan != null && MAX_PACKAGES.contains(plan.toLowerCase(Locale.ROOT))) {
                        return null;
                    }
                }
            }
        }
        return "Your plan does not include this title. Subscribe to watch it.";
    }

    /** PlayBackDetailBean.MediaBean: the title's DASH stream on this server, dashSize in bytes. */
    private static JsonObject media(ApiServer.Call call, JsonObject t) {
        JsonObject dash = new JsonObject();
        dash.addProperty("url", videoUrl(call, Catalog.str(t, "contentId")));
        dash.add("license", null);
        dash.addProperty("dashSize", video().length);
        JsonObject media = new JsonObject();
        media.add("message", null);
        media.add("dash", dash);
        return media;
    }

    private static String videoUrl(ApiServer.Call call, String name) {
        return host(call) + "/media/video/" + name + ".mpd";
    }

    private static byte[] video() {
        try {
            return Files.readAllBytes(Paths.get(VIDEO));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The highest concurrent_stream among the account's running plans, at least one. */
    private static int streamLimit(State.Account a) {
        int limit = 1;
        synchronized (a) {
            for (JsonObject sub : a.subscriptions) {
                String n = active(sub) ? Catalog.str(sub.getAsJsonObject("planInfo"), "concurrent_stream") : null;
                if (n != null && n.matches("\\d+")) limit = Math.max(limit, Integer.parseInt(n));
            }
        }
        return limit;
    }

    /** The highest download count among the account's running plans. */
    private static int downloadLimit(State.Account a) {
        int limit = 0;
        synchronized (a) {
            for (JsonObject sub : a.subscriptions) {
                String download = active(sub) ? Catalog.str(sub.getAsJsonObject("planInfo"), "download") : null;
                if (download != null && download.matches("\\d+")) limit = Math.max(limit, Integer.parseInt(download));
            }
        }
        return limit;
    }

    private static boolean active(JsonObject sub) {
        String end = Catalog.str(sub, "endTime");
        return "ACTIVE".equals(Catalog.str(sub, "status")) && (end == null || millis(end) > System.currentTimeMillis());
    }

    /** A subscription of the account, shaped as ProfileSubscriptionBean, starting now for the product's period. */
    private static JsonObject subscription(JsonObject product, String type, String token, String status, String offerId) {
        long start = System.currentTimeMillis();
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis(start);
        int duration = product.has("duration") ? product.get("duration").getAsInt() : 1;
        String period = String.valueOf(Catalog.str(product, "period")).toLowerCase(Locale.ROOT);
        end.add(period.startsWith("year") ? Calendar.YEAR : period.startsWith("week") ? Calendar.WEEK_OF_YEAR
                : period.startsWith("day") ? Calendar.DAY_OF_YEAR : Calendar.MONTH, duration);
        JsonObject planInfo = copy(product, "title", "package", "price", "price_display", "period", "members", "cast",
                "advertisement", "avod");
        for (String name : new String[]{"duration", "device", "download", "concurrent_stream"}) {
            if (product.has(name)) planInfo.addProperty(name, product.get(name).getAsString());
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("subscriptionId", Catalog.str(product, "subs_id"));
        sub.addProperty("subscriptionType", type);
        sub.addProperty("status", status);
        sub.addProperty("purchaseToken", token);
        sub.addProperty("createdAt", State.time(start));
        sub.addProperty("startTime", State.time(start));
        sub.addProperty("endTime", State.time(end.getTimeInMillis()));
        sub.addProperty("startTimeMillis", String.valueOf(start));
        sub.addProperty("expiryTimeMillis", String.valueOf(end.getTimeInMillis()));
        sub.add("planInfo", planInfo);
        if (offerId != null && product.has("offers")) {
            for (JsonElement e : product.getAsJsonArray("offers")) {
                if (offerId.equals(Catalog.str(e.getAsJsonObject(), "offerId"))) {
                    JsonObject offerInfo = copy(e.getAsJsonObject(), "title", "period", "duration");
                    offerInfo.addProperty("isCurrent", true);
                    sub.add("offerInfo", offerInfo);
                }
            }
        }
        return sub;
    }

    /** A used rental past its expiry becomes EXPIRED. */
    private static JsonObject expire(JsonObject p) {
        long expiry = p.get("expiryTimeMillis").getAsLong();
        if ("CONSUMED".equals(Catalog.str(p, "status")) && expiry != 0 && expiry < System.currentTimeMillis()) {
            p.addProperty("status", "EXPIRED");
            p.addProperty("updatedAt", State.time(expiry));
        }
        return p;
    }

    /** The catalogue's poll (bean/Poll), LIVE between its start and end time. */
    private JsonObject poll(String pollId) {
        JsonObject poll = find("polls", "pollId", pollId);
        if (poll == null) throw new ApiError(404, "Poll not found");
        JsonObject config = poll.has("config") ? poll.getAsJsonObject("config") : new JsonObject();
        long now = System.currentTimeMillis();
        long start = millis(Catalog.str(config, "startTime"));
        String end = Catalog.str(config, "endTime");
        poll.addProperty("status", start > now ? "UPCOMING" : end != null && millis(end) < now ? "ENDED" : "LIVE");
        return poll;
    }

    /** A title by contentId, or the series or bundle with this series title or bundle id. */
    private JsonObject find(String key) {
        if (key == null) return null;
        JsonObject t = catalog.title(key);
        if (t != null) return t;
        for (JsonObject o : catalog.titles()) {
            if (key.equals(Catalog.str(o, "seriesTitle")) && "TVSeries".equals(Catalog.str(o, "contentType"))
                    || key.equals(Catalog.str(o, "bundleId"))) return o;
        }
        return null;
    }

    private String seriesTitle(String contentId) {
        JsonObject t = catalog.title(contentId);
        return t == null ? null : Catalog.str(t, "seriesTitle");
    }

    /** A copy of the entry of catalogue part `part` whose `key` is `value`, or null. */
    private JsonObject find(String part, String key, String value) {
        for (JsonElement e : array(part)) {
            if (value != null && value.equals(Catalog.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray array(String part) {
        JsonElement e = catalog.get(part);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject download(List<JsonObject> mine, String contentId, String serialNo) {
        for (JsonObject d : mine) {
            if (Catalog.str(d, "contentId").equals(contentId) && (serialNo == null || serialNo.equals(Catalog.str(d, "serialNo")))) {
                return d;
            }
        }
        return null;
    }

    private static <T> T of(Map<String, T> byUid, State.Account a, Supplier<T> empty) {
        return byUid.computeIfAbsent(a.uid, k -> empty.get());
    }

    private static String myListKey(ApiServer.Call call) {
        String key = call.field("contentId");
        return key != null ? key : call.field("seriesTitle");
    }

    private static JsonObject myListResp(String contentId, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", contentId);
        o.addProperty("status", status);
        return o;
    }

    /** {results: items}, the catalogue's "/media/..." image paths made URLs of this server. */
    private static JsonObject results(ApiServer.Call call, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.add("results", CatalogApi.withMediaHost(call, Catalog.array(items)));
        return o;
    }

    private static String host(ApiServer.Call call) {
        return "http://" + call.header("Host");
    }

    private static JsonObject rating(String contentId, String contentType, float rating) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", contentId);
        if (contentType != null) o.addProperty("contentType", contentType);
        o.addProperty("rating", rating);
        return o;
    }

    private static JsonObject idOf(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Catalog.str(d, "_id"));
        o.addProperty("userId", Catalog.str(d, "userId"));
        return o;
    }

    private static JsonObject status(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("status", Catalog.str(o, "status"));
        return s;
    }

    private static JsonObject copy(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String name : names) {
            if (from.has(name)) o.add(name, from.get(name).deepCopy());
        }
        return o;
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** Epoch millis of an app time (2026-12-17T02:32:00.000Z), or 0 when there is none. */
    private static long millis(String time) {
        if (time == null) return 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
