/*
 * Wraps Firebase Authentication for email-and-password accounts behind a lazily created shared
 * instance. Each operation starts an asynchronous Firebase task and reports the outcome through
 * the FirebaseListener callback with a success flag, the current user where available and any
 * exception. The create, sign-in and reset calls fetch the FirebaseAuth handle on demand, while
 * the password and profile updates need it to be set already. signOut clears it.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

public class FirebaseAuthUtil {
    private FirebaseAuth mAuth;

    /**
     * Created on the first getFirebaseAuthUtil call and returned by every later one.
     */
    private static FirebaseAuthUtil mAuthUtil;

    /**
     * Because the constructor is public, objects made with new keep their own mAuth, separate from
     * the shared instance.
     */
    public FirebaseAuthUtil(){}

    public static FirebaseAuthUtil getFirebaseAuthUtil(){
        if (mAuthUtil == null){
            mAuthUtil = new FirebaseAuthUtil();
        }
        return mAuthUtil;
    }

    public  void initFirebaseAuth(){
        mAuth = FirebaseAuth.getInstance();
    }

    //注册
    public void createAuthUser(Activity registerActivity, String user, String email, String password,
                               FirebaseListener listener){
        // When the handle is missing, the method fetches it and calls itself once; the second call
        // finds mAuth set and takes the else branch.
        if (mAuth == null){
            initFirebaseAuth();
            createAuthUser(registerActivity,user,email,password,listener);
        }else {
            // Passing the Activity scopes the listener to it, so the callback is dropped once the
            // activity stops.
            mAuth.createUserWithEmailAndPassword(email,password).addOnCompleteListener(registerActivity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()){
                        listener.response(task.isSuccessful(),mAuth.getCurrentUser(), null);
                    }else {
                        listener.response(task.isSuccessful(),mAuth.getCurrentUser(),task.getException());
                    }
                }
            });
        }
    }

    public void signInAuthUser(Activity activity,String email,String password,FirebaseListener listener){
        // If either the email or the password is empty, nothing happens and the listener is never
        // called.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (mAuth == null) initFirebaseAuth();
            // On failure the listener gets two calls: one from this failure callback with a null
            // user, and one from the completion callback with success false.
            mAuth.signInWithEmailAndPassword(email, password).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    listener.response(false,null,e);
                }
            }).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()){
                        listener.response(task.isSuccessful(),mAuth.getCurrentUser(), null);
                    }else {
                        listener.response(task.isSuccessful(),mAuth.getCurrentUser(),task.getException());
                    }
                }
            });
        }
    }

    public void updateAuthUserPsw(String newPsw,FirebaseListener listener){
        // Does nothing, and never calls the listener, while mAuth is null, for example after
        // signOut and before the next sign-in.
        if (mAuth != null) {
            mAuth.getCurrentUser().updatePassword(newPsw).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    listener.response(task.isSuccessful(),null,task.getException());
                }
            });
        }
    }

    public void forgetAuthUserPsw(String email,FirebaseListener listener){
        if (mAuth == null) initFirebaseAuth();
        mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                listener.response(task.isSuccessful(),null,task.getException());
            }
        });
    }

    public void updateAuthUserProfile(String newName,FirebaseListener listener){
        if (mAuth != null) {
            // Only the display name is changed; on success the listener gets the current user
            // after the update.
            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder().setDisplayName(newName).build();
            mAuth.getCurrentUser().updateProfile(profileUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        listener.response(task.isSuccessful(), mAuth.getCurrentUser(), null);
                    } else {
                        listener.response(task.isSuccessful(), null, task.getException());
                    }
                }
            });
        }
    }

    public FirebaseUser getFirebaseUser(){
        if (mAuth != null){
            return mAuth.getCurrentUser();
        }
        return null;
    }

    public void signOut(){
        if(mAuth != null){
            mAuth.signOut();
            // Clearing the handle makes the next create, sign-in or reset fetch it again, and
            // getFirebaseUser returns null until then.
            mAuth = null;
        }
    }

    public interface FirebaseListener {
        /**
         * user is null for the reset and password calls and for a failed profile update; e is null
         * on success in the create, sign-in and profile paths.
         */
        void response(boolean isSuccessful, FirebaseUser user, Exception e);
    }
}
