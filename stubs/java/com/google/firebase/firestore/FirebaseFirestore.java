/* Stand-in for Cloud Firestore: read-only, no network. The documents of collection <name> are
 * read from the classpath resource /firestore/<name>.json (source: stubs/firestore/<name>.json),
 * a JSON object mapping document id -> document fields. Field values become what Firestore
 * gives: true/false -> Boolean, whole numbers -> Long, other numbers -> Double, strings ->
 * String, arrays -> ArrayList, objects -> HashMap, except an object with exactly the keys
 * "seconds" and "nanoseconds", which becomes a com.google.firebase.Timestamp. A collection
 * without a file has no documents. */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    /**
     * Works here without an initialized FirebaseApp, which Firestore's getInstance() requires.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // Any slash is rejected here, while Firestore accepts nested collection paths with an odd
        // number of segments.
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return new CollectionReference(collectionPath);
    }

    /** All documents of a collection, in file order. */
    static List<QueryDocumentSnapshot> readCollection(String name) throws IOException {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore/" + name + ".json");
        if (in == null) {
            return documents;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Map<String, Object> fields = toMap(entry.getValue().getAsJsonObject());
                documents.add(new QueryDocumentSnapshot(name + "/" + entry.getKey(), fields));
            }
        }
        return documents;
    }

    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            ArrayList<Object> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.size() == 2 && object.has("seconds") && object.has("nanoseconds")) {
                return new Timestamp(object.get("seconds").getAsLong(), object.get("nanoseconds").getAsInt());
            }
            return toMap(object);
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            if (text.matches("-?\\d+")) {
                return Long.parseLong(text);
            }
            return Double.parseDouble(text);
        }
        return primitive.getAsString();
    }
}
