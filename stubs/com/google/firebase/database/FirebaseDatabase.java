/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here and whose
 * server cannot be had: a small working in-memory replacement. This class holds the one tree of values.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The value at a slash-separated path, or null where there is none. */
    JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node;
    }

    /** Sets the value at a path, making the parents it needs; null removes it. */
    void write(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof JsonObject)) {
                parent.add(keys[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(keys[i]);
        }
        if (value == null) {
            // Removing a value leaves its emptied parents in the tree here, where Firebase drops
            // empty nodes.
            parent.remove(keys[keys.length - 1]);
        } else {
            // An empty object is stored as it is, where Firebase stores nothing for it.
            parent.add(keys[keys.length - 1], value);
        }
    }
}
