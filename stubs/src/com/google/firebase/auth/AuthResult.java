// Stand-in for Firebase Authentication's AuthResult: the result of a sign-in or sign-up. The app
// reads the account through FirebaseAuth.getCurrentUser(), so it carries nothing here.
package com.google.firebase.auth;

public interface AuthResult {
}
