/* Stand-in for Cloud Firestore: one document of a query result (path and fields). */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public final class QueryDocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    String getPath() {
        return path;
    }

    /** The document's fields (a copy of the top-level map). */
    public Map<String, Object> getData() {
        return new HashMap<>(data);
    }

    @Override
    public String toString() {
        return "QueryDocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
