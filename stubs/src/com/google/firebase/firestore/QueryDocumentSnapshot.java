// Stand-in for Cloud Firestore's QueryDocumentSnapshot: a document found by a query, so it exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(Map<String, Object> data) {
        super(data);
    }
}
