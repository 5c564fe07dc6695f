// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document as read.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data == null ? null : new HashMap<>(data);
    }

    /**
     * Null when the document does not exist.
     */
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * The field's value; null when the field or the document does not exist.
     */
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }
}
