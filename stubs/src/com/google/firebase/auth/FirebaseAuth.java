// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth cannot be had here): e-mail
// and password accounts kept in memory for the life of the process. Failures carry the messages
// the app's callers tell apart.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    static final String EMAIL_IN_USE = "The email address is already in use by another account.";
    private static final String WRONG_PASSWORD = "The password is invalid or the user does not have a password.";
    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by e-mail in lower case, as e-mail addresses are matched without case. */
    static final Map<String, FirebaseUser> ACCOUNTS = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    /**
     * On success the new account is signed in.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (ACCOUNTS.containsKey(key(email))) {
            return Tasks.forException(new FirebaseException(EMAIL_IN_USE));
        }
        FirebaseUser user = new FirebaseUser(email, password);
        ACCOUNTS.put(key(email), user);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = ACCOUNTS.get(key(email));
        if (user == null) {
            return Tasks.forException(new FirebaseException(NO_USER));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseException(WRONG_PASSWORD));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds for a known account and fails for an unknown one. No mail service is reachable
     * from here, so no mail goes out.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!ACCOUNTS.containsKey(key(email))) {
            return Tasks.forException(new FirebaseException(NO_USER));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * The backend's admin access to this service (the API server calls it after it has checked a
     * password reset code): the account of this e-mail gets the new password. False when unknown.
     */
    public static boolean setPassword(String email, String password) {
        FirebaseUser user = email == null || password == null ? null : ACCOUNTS.get(key(email));
        if (user != null) user.password = password;
        return user != null;
    }
}
