// Stand-in for Cloud Firestore's CollectionReference: one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;
    private final Map<String, Map<String, Object>> documents;

    CollectionReference(String path, Map<String, Map<String, Object>> documents) {
        this.path = path;
        this.documents = documents;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath, documentPath, documents);
    }

    /**
     * Returns an already-finished task, unlike Firestore, where get() completes later after
     * reading server or cache.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        for (Map<String, Object> data : documents.values()) {
            snapshots.add(new QueryDocumentSnapshot(data));
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
