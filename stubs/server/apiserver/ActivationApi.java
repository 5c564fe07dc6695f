/*
 * Part of the stand-in for the app's backend (see ApiServer): signing a device in with an activation code.
 * The device asks for a code and polls it; a signed-in device (the activation web page) redeems the code for
 * its account, and the next poll hands the polling device a session of that account.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ActivationApi {

    private static final long VALID_MILLIS = 10 * 60 * 1000L;
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ActivationApi() {
    }

    private static final class Code {
        final long validTill = System.currentTimeMillis() + VALID_MILLIS;
        volatile String uid;
    }

    static void register(ApiServer s) {
        Map<String, Code> codes = new ConcurrentHashMap<>();
        s.route("GET", "/v1/viva/activation/code", call -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
            Code c = new Code();
            codes.put(code.toString(), c);
            JsonObject o = new JsonObject();
            o.addProperty("activationCode", code.toString());
            o.addProperty("validTill", State.time(c.validTill));
            return o;
        });
        // 404 for an unknown or expired code; no session until the code is redeemed.
        s.route("GET", "/v1/viva/activation/code/{code}", call -> {
            Code c = live(codes, call.var("code"));
            JsonObject o = new JsonObject();
            State.Account a = c.uid == null ? null : call.server.state.account(c.uid);
            if (a != null) {
                codes.remove(call.var("code"));
                State.Session session = call.server.state.openSession(a, call.query("deviceId"));
                o.addProperty("sessionToken", session.token);
                o.addProperty("tokenExpiryDate", State.time(session.expiresAt));
            }
            return o;
        });
        // The activation page: the signed-in account redeems the code shown on the other device.
        s.route("POST", "/v1/viva/activation/code/{code}", call -> {
            State.Account a = call.account();
            live(codes, call.var("code")).uid = a.uid;
            return new JsonObject();
        });
    }

    private static Code live(Map<String, Code> codes, String code) {
        Code c = code == null ? null : codes.get(code.toUpperCase(java.util.Locale.ROOT));
        if (c == null || c.validTill < System.currentTimeMillis()) throw new ApiServer.ApiError(404, "Activation code not found");
        return c;
    }
}
