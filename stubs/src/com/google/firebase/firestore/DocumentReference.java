// Stand-in for Cloud Firestore's DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;
    private final String id;
    private final Map<String, Map<String, Object>> documents;

    DocumentReference(String path, String id, Map<String, Map<String, Object>> documents) {
        this.path = path;
        this.id = id;
        this.documents = documents;
    }

    /**
     * Replaces the whole document, creating it if needed.
     */
    public Task<Void> set(Map<String, Object> data) {
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    /**
     * Changes only the given fields, and fails when the document does not exist.
     */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> document = documents.get(id);
        if (document == null) {
            return Tasks.forException(new FirebaseException("No document to update: " + path));
        }
        document.putAll(data);
        return Tasks.forResult(null);
    }

    /**
     * A missing document is still a success, with a snapshot whose data is null.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(documents.get(id)));
    }
}
