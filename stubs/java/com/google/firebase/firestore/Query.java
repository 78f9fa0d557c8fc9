/* Stand-in for Cloud Firestore: a query over one collection. orderBy sorts the documents as
 * Firestore does (documents lacking the field are left out; values of different kinds order as
 * null < booleans < numbers < timestamps < strings < arrays < maps; ties by document id).
 * get() answers on the main looper. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    static final class Ordering {
        final String field;
        final Direction direction;

        Ordering(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    private final String collectionPath;
    private final List<Ordering> orderings;

    Query(String collectionPath, List<Ordering> orderings) {
        this.collectionPath = collectionPath;
        this.orderings = orderings;
    }

    public Query orderBy(String field, Direction direction) {
        List<Ordering> next = new ArrayList<>(orderings);
        next.add(new Ordering(field, direction));
        return new Query(collectionPath, Collections.unmodifiableList(next));
    }

    public Task<QuerySnapshot> get() {
        return Task.onMainLooper(new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws Exception {
                return new QuerySnapshot(run(FirebaseFirestore.readCollection(collectionPath)));
            }
        });
    }

    private List<QueryDocumentSnapshot> run(List<QueryDocumentSnapshot> documents) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            boolean hasAll = true;
            for (Ordering ordering : orderings) {
                hasAll &= document.getData().containsKey(ordering.field);
            }
            if (hasAll) {
                result.add(document);
            }
        }
        final Direction last = orderings.isEmpty() ? Direction.ASCENDING
                : orderings.get(orderings.size() - 1).direction;
        Collections.sort(result, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                Map<String, Object> da = a.getData();
                Map<String, Object> db = b.getData();
                for (Ordering ordering : orderings) {
                    int c = compareValues(da.get(ordering.field), db.get(ordering.field));
                    if (c != 0) {
                        return ordering.direction == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = a.getPath().compareTo(b.getPath());
                return last == Direction.DESCENDING ? -c : c;
            }
        });
        return result;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        return 6;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return ((Long) a).compareTo((Long) b);
                }
                // Double.compare puts NaN after every other number, while Firestore orders NaN
                // before all numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                // String.compareTo orders by UTF-16 code units, whereas Firestore orders strings
                // by their UTF-8 bytes, so text with characters outside the Basic Multilingual
                // Plane can sort differently.
                return ((String) a).compareTo((String) b);
            // Arrays and maps of the same kind compare as equal here, so only the document-id
            // tie-break orders them, whereas Firestore compares arrays element by element and maps
            // by their entries.
            default:
                return 0;
        }
    }
}
