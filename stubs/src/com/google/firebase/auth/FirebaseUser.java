// Stand-in for Firebase Authentication's FirebaseUser: one account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.UUID;

public class FirebaseUser {
    private final String uid;
    private String email;
    String password;
    private String displayName;

    /**
     * The uid is drawn once at sign-up and kept when the e-mail changes.
     */
    FirebaseUser(String email, String password) {
        this.uid = UUID.randomUUID().toString().replace("-", "");
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The token is "idtoken:&lt;uid&gt;:&lt;email&gt;", so a server can tell who signs in. It is made
     * on the spot, so a forced refresh gives the same token.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("idtoken:" + uid + ":" + email));
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }

    /**
     * Fails when another account already has the new e-mail.
     */
    public Task<Void> updateEmail(String email) {
        FirebaseUser holder = FirebaseAuth.ACCOUNTS.get(FirebaseAuth.key(email));
        if (holder != null && holder != this) {
            return Tasks.forException(new FirebaseException(FirebaseAuth.EMAIL_IN_USE));
        }
        FirebaseAuth.ACCOUNTS.remove(FirebaseAuth.key(this.email));
        FirebaseAuth.ACCOUNTS.put(FirebaseAuth.key(email), this);
        this.email = email;
        return Tasks.forResult(null);
    }
}
