/*
 * Writes per-user fields to Firebase Realtime Database under /userlist/<userId>, through a lazily
 * created shared instance. Each write method gathers its paths in a map, sends them in one
 * updateChildren call and reports the outcome to a DatabaseListener. releaseAll drops both the
 * database handle and the shared instance, so the next getDatabaseUtil call builds a fresh one.
 */
package com.ixnoria.vivamax.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class DatabaseUtil {

    private FirebaseDatabase mDatabase;
    private static DatabaseUtil mDatabaseUtil;

    public static DatabaseUtil getDatabaseUtil() {
        if (mDatabaseUtil == null) {
            mDatabaseUtil = new DatabaseUtil();
        }
        return mDatabaseUtil;
    }

    /**
     * Called at the start of every write, so a handle exists even after releaseAll has cleared it.
     */
    public void initDatabase() {
        if (mDatabase == null)
            mDatabase = FirebaseDatabase.getInstance();
    }

    public void writeDatabase(String userId, String email, boolean isReceiveEmail, DatabaseListener listener) {
        initDatabase();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/userlist/" + userId + "/email", email);
        childUpdates.put("/userlist/" + userId + "/isReceiveEmail", isReceiveEmail);
        // Both listeners are attached, so a failed write reaches the listener twice. The
        // completion callback gives (false, null), then the failure callback gives (false, e). A
        // successful write gives a single (true, null).
        mDatabase.getReference().updateChildren(childUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                listener.response(task.isSuccessful(), null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.response(false, e);
            }
        });
    }

    /**
     * Uses the same multi-path pattern as writeDatabase to store the purchase fields side by side
     * under the user's node. purchaseTime is written as a number.
     */
    public void writeBillingToDatabase(String userId, String purchaseToken, long purchaseTime, String os, String subsId, DatabaseListener listener){
        initDatabase();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/userlist/" + userId + "/subs_id", subsId);
        childUpdates.put("/userlist/" + userId + "/purchaseToken", purchaseToken);
        childUpdates.put("/userlist/" + userId + "/purchaseTime", purchaseTime);
        childUpdates.put("/userlist/" + userId + "/os", os);
        LogUtils.d("test");
        mDatabase.getReference().updateChildren(childUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                listener.response(task.isSuccessful(), null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.response(false, e);
            }
        });
    }

    /**
     * After this call, the instance it was called on is no longer the shared one.
     */
    public void releaseAll() {
        if (mDatabase != null) {
            mDatabase.getReference().onDisconnect();
            mDatabase = null;
        }
        if (mDatabaseUtil != null) {
            mDatabaseUtil = null;
        }
    }

    public interface DatabaseListener {
        void response(boolean isSuccess, Exception e);
    }
}
