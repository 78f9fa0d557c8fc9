/* Stand-in for Cloud Firestore: a collection, queried as a whole (see FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.Collections;

public final class CollectionReference extends Query {

    CollectionReference(String collectionPath) {
        super(collectionPath, Collections.<Query.Ordering>emptyList());
    }
}
