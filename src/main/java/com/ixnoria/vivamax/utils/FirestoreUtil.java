/*
 * Reads and writes the app's Firestore data through one lazily created shared instance. User
 * profile and billing fields live in the "userlist" collection, keyed by localId, and plans live
 * in the "subscription" collection. Each public method calls initFirestore, starts an asynchronous
 * task, and reports back only through the listener it was given. writeUserToStore replaces the
 * user document, while writeBillingToStore only updates one that already exists, so the profile
 * write must come first.
 */
package com.ixnoria.vivamax.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SubscriptionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirestoreUtil {
    private FirebaseFirestore mFirestore;

    /**
     * Created on the first getInstance call and reused afterwards; the null check in getInstance
     * is not synchronized.
     */
    private static FirestoreUtil mStoreUtil;

    public static FirestoreUtil getInstance(){
        if(mStoreUtil == null)
            mStoreUtil = new FirestoreUtil();
        return mStoreUtil;
    }

    /**
     * Each public method calls this first, because mFirestore starts out null and is fetched only
     * once.
     */
    private void initFirestore(){
        if(mFirestore == null)
            mFirestore = FirebaseFirestore.getInstance();
    }

    /**
     * Uses set, which replaces the whole userlist/localId document with these four fields, so any
     * billing fields stored there earlier are dropped. isSubscribe is stored under the name
     * isReceive.
     */
    public void writeUserToStore(String localId, String displayname,
                                 String email, String phone, boolean isSubscribe,
                                 FireStoreListener listener){
        initFirestore();

        Map<String, Object> data = new HashMap<>();
        data.put("displayName",displayname);
        data.put("email",email);
        data.put("mobileNumber",phone);
        data.put("isReceive",isSubscribe);

        mFirestore.collection("userlist").document(localId).set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                listener.response(true, null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.response(false, e);
            }
        });
    }

    /**
     * Uses update, which leaves the document's other fields untouched but fails, reporting false
     * with the exception, when userlist/localId does not exist yet.
     */
    public void writeBillingToStore(String localId, String orderId, String purchaseToken,
                                    long purchaseTime, String platform, String subId,
                                    FireStoreListener listener){
        initFirestore();

        DocumentReference dr = mFirestore.collection("userlist").document(localId);
        Map<String, Object> data = new HashMap<>();
        data.put("purchaseId",orderId);
        data.put("purchaseToken",purchaseToken);
        data.put("purchaseTime",purchaseTime);
        data.put("os",platform);
        data.put("subs_id",subId);
        dr.update(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                listener.response(true, null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                listener.response(false, e);
            }
        });
    }

    /**
     * Hands the listener the list of all plans, which is empty if the collection is empty; on
     * failure the list is null and the task's exception is passed instead.
     */
    public void getSubDataToStore(FireStoreDataListener listener){
        initFirestore();

        mFirestore.collection("subscription").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<SubscriptionBean> datas = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        SubscriptionBean bean = new SubscriptionBean();
                        // Each document needs all five fields and a whole-number free_trial_days.
                        // Otherwise toString or parseInt throws inside this callback, and the
                        // listener is not called.
                        bean.setDescription_Android(document.getData().get("description_Android").toString());
                        bean.setFree_trial(document.getData().get("free_trial").toString());
                        bean.setPrice(document.getData().get("price").toString());
                        bean.setSub_id(document.getData().get("subs_id").toString());
                        bean.setFree_trial_day(Integer.parseInt(document.getData().get("free_trial_days").toString()));
                        datas.add(bean);
                    }
                    listener.response(task.isSuccessful(), datas, null);
                } else {
                    listener.response(task.isSuccessful(), null, task.getException());
                }
            }
        });
    }

    /**
     * Fills the caller's own bean rather than a new one. If the document does not exist, the read
     * still succeeds and both fields become null.
     */
    public void getUserToStore(String localId, ProfileBean bean, FireStoreListener listener){
        initFirestore();

        mFirestore.collection("userlist").document(localId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    bean.setDisplayname(toStringOrNull(task.getResult().get("displayName")));
                    bean.setMobileNumber(toStringOrNull(task.getResult().get("mobileNumber")));
                    // The profile is saved locally before the listener runs, so the listener
                    // already sees the stored values.
                    SPUtils.putObject("profile", bean);
                    listener.response(true, null);
                }else{
                    listener.response(false, task.getException());
                }
            }
        });
    }

    /**
     * Turns an absent field into null instead of throwing; for example, a document without
     * mobileNumber gives a null mobile number.
     */
    private static String toStringOrNull(Object value){
        return value == null ? null : value.toString();
    }

    /**
     * data is set only when success is true, and error only when it is false.
     */
    public interface FireStoreDataListener {
        void response(boolean success, List<SubscriptionBean> data, Exception error);
    }

    public interface FireStoreListener {
        void response(boolean success, Exception error);
    }
}
