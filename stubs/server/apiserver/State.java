/*
 * Part of the stand-in for the app's backend (see ApiServer): the accounts and sessions, in memory.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class State {

    /** How long a session token lives before the app has to refresh it. */
    public static final long SESSION_MILLIS = 60 * 60 * 1000L;

    public static final class Account {
        public final String uid;
        public String email;
        public String displayName;
        public String mobileNumber;
        /** Profile fields as the app reads them (birthday, gender, autoplay, parentalControlPin ...). */
        public final JsonObject profile = new JsonObject();
        /** Subscriptions, each shaped as the app's ProfileSubscriptionBean. */
        public final List<JsonObject> subscriptions = new ArrayList<>();
        /** Signed-in devices by serial number, each shaped as the app reads a device. */
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
        public int deviceLimit = 3;
        /** A family plan owner has invited this account and the invitation waits for an answer. */
        public boolean pendingInvitation;

        Account(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }
    }

    public static final class Session {
        public final String token;
        public final String uid;
        public final String serialNo;
        public long expiresAt;

        Session(String token, String uid, String serialNo, long expiresAt) {
            this.token = token;
            this.uid = uid;
            this.serialNo = serialNo;
            this.expiresAt = expiresAt;
        }
    }

    final Catalog catalog;
    /** Password reset codes by e-mail (lower case), until used. */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** The playback reports received at /playerReport/send, as posted. */
    public final List<JsonObject> playerReports = java.util.Collections.synchronizedList(new ArrayList<>());

    State(Catalog catalog) {
        this.catalog = catalog;
    }

    /** The account that the sign-in stand-in's id token ("idtoken:<uid>:<email>") names, or null. */
    public synchronized Account accountForIdToken(String idToken, boolean create) {
        if (idToken == null || !idToken.startsWith("idtoken:")) return null;
        String[] parts = idToken.split(":", 3);
        if (parts.length < 3) return null;
        Account a = accounts.get(parts[1]);
        if (a == null && create) accounts.put(parts[1], a = new Account(parts[1], parts[2]));
        if (a != null) a.email = parts[2];
        return a;
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    /** Every account, as a copy of the list. */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized void deleteAccount(Account a) {
        accounts.remove(a.uid);
        sessions.values().removeIf(s -> s.uid.equals(a.uid));
    }

    /** Opens a session for this account on this device. */
    public synchronized Session openSession(Account a, String serialNo) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), a.uid, serialNo,
                System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of this token, or null when it is unknown or has expired. */
    public synchronized Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s;
    }

    /** Replaces a session's token with a new one (the refresh), or null when the old one is unknown. */
    public synchronized Session refresh(String token) {
        Session old = token == null ? null : sessions.remove(token);
        if (old == null) return null;
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), old.uid, old.serialNo,
                System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(s.token, s);
        return s;
    }

    /** Ends every session of this account on this device. */
    public synchronized void closeSessions(Account a, String serialNo) {
        sessions.values().removeIf(s -> s.uid.equals(a.uid) && s.serialNo != null && s.serialNo.equals(serialNo));
    }

    public synchronized Account accountForToken(String token) {
        Session s = session(token);
        return s == null ? null : accounts.get(s.uid);
    }

    /** The app's time format, e.g. 2026-12-17T02:32:00.000Z */
    public static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
