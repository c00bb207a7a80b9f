/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the tree.
 * setValue stores an object by its fields (through Gson), a number or a string; null removes the value.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference extends Query {
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new unique key; keys pushed later sort after earlier ones. */
    public DatabaseReference push() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        // Keys here are timestamps in base 36, not Firebase's 20-character push IDs.
        return child("-" + Long.toString(lastPushTime, 36));
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }
}
