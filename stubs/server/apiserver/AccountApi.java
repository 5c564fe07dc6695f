/*
 * Part of the stand-in for the app's backend (see ApiServer): system info, sign-up, log-in and devices, the
 * session token refresh, the profile, the parental PIN, password reset by e-mailed code, account deletion,
 * restore from a Play purchase and the session contexts of the identity pages.
 */
package apiserver;

import apiserver.ApiServer.ApiError;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi {

    /** The request fields of UpdateProfileRequest, UpdateProfileAutoPlayRequest and CasinoPlusRequest kept in the profile. */
    private static final String[] PROFILE_FIELDS = {"gender", "birthday", "isReceive", "autoPlayTrailer", "autoplayNextEp",
            "casinoAgeVerified", "casinoShareAccepted"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(ApiServer s) {
        Map<String, String> otps = s.state.otps;
        // Session contexts of the identity pages by key, each shaped as CreateSessionBean.
        Map<String, JsonObject> contexts = new ConcurrentHashMap<>();
        s.route("GET", "/v1/sysinfo/version", AccountApi::sysInfo);
        s.route("GET", "/", call -> {
            JsonObject o = sysInfo(call);
            o.addProperty("vpn", false);
            return o;
        });
        s.route("POST", "/v1/viva/register", AccountApi::register);
        s.route("POST", "/v1/viva/login", call -> {
            State.Account a = call.server.state.accountForIdToken(call.field("idToken"), false);
            if (a == null) throw new ApiError(404, "No account found");
            return signIn(call.server.state, a, call.body());
        });
        s.route("POST", "/v1/app/refreshSessionToken", call -> {
            State.Session session = call.server.state.refresh(call.sessionToken());
            if (session == null) throw new ApiError(401, "Invalid sessionToken");
            JsonObject o = new JsonObject();
            o.addProperty("sessionToken", session.token);
            o.addProperty("tokenExpiryDate", State.time(session.expiresAt));
            return o;
        });
        s.route("GET", "/v1/viva/profile", call -> profile(call.account()));
        s.route("POST", "/v1/viva/profile", AccountApi::updateProfile);
        s.route("GET", "/v1/viva/device", call -> {
            State.Account a = call.account();
            JsonObject o = new JsonObject();
            JsonArray devices = devices(a, call.server.state.session(call.sessionToken()).serialNo);
            o.add("results", devices);
            o.addProperty("total", devices.size());
            return o;
        });
        s.route("PATCH", "/v1/viva/device", call -> {
            State.Account a = call.server.state.account(call.field("userId"));
            String serialNo = call.field("serialNo");
            if (a == null) throw new ApiError(404, "Device not found");
            synchronized (a) {
                if (a.devices.remove(serialNo) == null) throw new ApiError(404, "Device not found");
            }
            call.server.state.closeSessions(a, serialNo);
            return new JsonObject();
        });
        s.route("POST", "/v1/viva/email/send/otp", call -> {
            State.Account a = accountForEmail(call.server.state, call.field("email"));
            if (a == null) throw new ApiError(404, "No account found");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            otps.put(a.email.toLowerCase(Locale.ROOT), code);
            // Unlike the backend this stub imitates, which the route name says sends the code by
            // e-mail, this stub sends no mail: the six-digit code only goes to standard output, so
            // a test must read it from there.
            System.out.println("Mail to " + a.email + " (" + call.field("type") + "): your code is " + code);
            return new JsonObject();
        });
        s.route("POST", "/v1/viva/password/change", call -> {
            String email = call.field("email");
            String code = call.field("code");
            if (email == null || code == null || !otps.remove(email.toLowerCase(Locale.ROOT), code)) {
                throw new ApiError(400, "Invalid OTP");
            }
            // The backend sets the new password in the sign-in service, as its admin access does.
            if (!FirebaseAuth.setPassword(email, call.field("password"))) throw new ApiError(404, "No account found");
            System.out.println("Password changed for " + email);
            return new JsonObject();
        });
        // The app takes an empty answer as the PIN saved (it waits for the "End of input" parse error).
        s.route("POST", "/v1/viva/parentalControlPin", call -> {
            call.account().profile.addProperty("parentalControlPin", call.field("parentalControlPin"));
            return "";
        });
        s.route("DELETE", "/v1/viva/account", call -> {
            State.Account a = call.account();
            call.server.state.deleteAccount(a);
            otps.remove(a.email.toLowerCase(Locale.ROOT));
            return new JsonObject();
        });
        s.route("POST", "/v1/subscription/restoreGooglePurchase", call -> {
            String token = call.field("token");
            for (State.Account a : call.server.state.accounts()) {
                for (JsonObject sub : a.subscriptions) {
                    if (token != null && token.equals(Catalog.str(sub, "purchaseToken"))) {
                        return signIn(call.server.state, a, call.body());
                    }
                }
            }
            throw new ApiError(404, "No subscription found for this purchase");
        });
        s.route("GET", "/v1/invitation/hasPendingInvitation", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("pendingInvitationExists", call.account().pendingInvitation);
            return o;
        });
        s.route("POST", "/v1/viva/session/context", call -> {
            call.account();
            JsonObject context = new JsonObject();
            for (String name : new String[]{"sessionToken", "serialNo", "tokenExpiryDate"}) {
                context.addProperty(name, call.field(name));
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            contexts.put(key, context);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            return o;
        });
        s.route("GET", "/v1/viva/session/context/{sessionId}", call -> {
            JsonObject context = contexts.get(call.var("sessionId"));
            if (context == null) throw new ApiError(404, "Unknown session");
            return context;
        });
    }

    /** The catalogue's system info, with the server time and the caller's address. */
    private static JsonObject sysInfo(ApiServer.Call call) {
        JsonObject o = call.server.catalog.get("sysinfo").getAsJsonObject();
        o.addProperty("systemTime", State.time(System.currentTimeMillis()));
        o.addProperty("ip", call.ip());
        return o;
    }

    private static Object register(ApiServer.Call call) {
        State state = call.server.state;
        State.Account a;
        synchronized (state) {
            String idToken = call.field("idToken");
            if (state.accountForIdToken(idToken, false) != null) throw new ApiError(409, "This account is already registered");
            a = state.accountForIdToken(idToken, true);
            if (a == null) throw new ApiError(400, "Invalid idToken");
        }
        a.displayName = call.field("displayName");
        a.mobileNumber = call.field("mobileNumber");
        a.profile.add("isReceive", call.body().get("isReceive"));
        JsonObject country = call.server.catalog.get("sysinfo").getAsJsonObject().getAsJsonObject("country");
        a.profile.add("registerLocation", country.getAsJsonObject("country").get("iso_code"));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.uid);
        o.addProperty("tokenExpiryDate", State.time(System.currentTimeMillis() + State.SESSION_MILLIS));
        return o;
    }

    /**
     * Signs a device in (LoginBean): a new device beyond the account's limit gets the error and the device list and
     * no session; otherwise the device is recorded and gets a new session.
     */
    private static JsonObject signIn(State state, State.Account a, JsonObject request) {
        String serialNo = Catalog.str(request, "serialNo");
        String now = State.time(System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("deviceLimit", String.valueOf(a.deviceLimit));
        synchronized (a) {
            JsonObject device = a.devices.get(serialNo);
            if (device == null && a.devices.size() >= a.deviceLimit) {
                o.addProperty("error", "You have reached the maximum number of devices");
                o.add("devices", devices(a, null));
                return o;
            }
            if (device == null) {
                device = new JsonObject();
                device.addProperty("createdAt", now);
                a.devices.put(serialNo, device);
            }
            for (String name : new String[]{"deviceId", "deviceName", "deviceType", "modelNo", "serialNo"}) {
                device.addProperty(name, Catalog.str(request, name));
            }
            device.addProperty("userId", a.uid);
            device.addProperty("updatedAt", now);
        }
        state.closeSessions(a, serialNo);
        State.Session session = state.openSession(a, serialNo);
        o.addProperty("sessionToken", session.token);
        o.addProperty("tokenExpiryDate", State.time(session.expiresAt));
        o.addProperty("userId", a.uid);
        o.addProperty("email", a.email);
        o.addProperty("displayName", a.displayName);
        o.add("registerLocation", a.profile.get("registerLocation"));
        return o;
    }

    /** The account's devices as LoginBean entries, the one with this serial number marked as the current device. */
    private static JsonArray devices(State.Account a, String currentSerialNo) {
        JsonArray out = new JsonArray();
        synchronized (a) {
            for (JsonObject device : a.devices.values()) {
                JsonObject d = device.deepCopy();
                d.addProperty("currentDevice", Catalog.str(d, "serialNo").equals(currentSerialNo));
                out.add(d);
            }
        }
        return out;
    }

    /** Merges the fields sent into the profile; answers with the profile (UserProfileResp, read as UpdateProfileResp too). */
    private static Object updateProfile(ApiServer.Call call) {
        State.Account a = call.account();
        String idToken = call.field("idToken");
        // A new id token after an e-mail change carries the new address.
        if (idToken != null && call.server.state.accountForIdToken(idToken, false) != a) throw new ApiError(400, "Invalid idToken");
        JsonObject body = call.body();
        if (body.has("displayName")) a.displayName = call.field("displayName");
        if (body.has("mobileNumber")) a.mobileNumber = call.field("mobileNumber");
        for (String name : PROFILE_FIELDS) {
            if (body.has(name)) a.profile.add(name, body.get(name));
        }
        return profile(a);
    }

    /** UserProfileResp: the account, its profile fields and its subscriptions split into active and pending. */
    static JsonObject profile(State.Account a) {
        JsonObject o = a.profile.deepCopy();
        o.addProperty("uid", a.uid);
        o.addProperty("user_id", a.uid);
        o.addProperty("email", a.email);
        o.addProperty("displayName", a.displayName);
        o.addProperty("mobileNumber", a.mobileNumber);
        JsonArray active = new JsonArray();
        JsonArray pending = new JsonArray();
        for (JsonObject sub : a.subscriptions) {
            String status = Catalog.str(sub, "status");
            if ("PENDING".equalsIgnoreCase(status)) {
                pending.add(sub.deepCopy());
            } else if (!"EXPIRED".equalsIgnoreCase(status) && !ended(Catalog.str(sub, "endTime"))) {
                active.add(sub.deepCopy());
            }
        }
        o.add("activeSubscriptions", active);
        o.add("pendingSubscriptions", pending);
        o.add("subscription", active.size() > 0 ? active.get(0) : new JsonObject());
        return o;
    }

    private static boolean ended(String endTime) {
        if (endTime == null) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(endTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    private static State.Account accountForEmail(State state, String email) {
        for (State.Account a : state.accounts()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }
}
