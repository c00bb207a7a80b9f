/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): the data under a path, or those of its
 * children whose child orderByChild names equals the value given to equalTo.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final JsonElement equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, JsonElement equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, new JsonPrimitive(value));
    }

    /** Hands a snapshot of the data as it is now to the listener, later, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement value = database.read(path);
        value = value == null ? null : value.deepCopy();
        // Without equalTo the children are not sorted by orderByChild here, unlike Firebase, which
        // orders them by that child's value.
        if (equalTo != null && value instanceof JsonObject) {
            JsonObject matching = new JsonObject();
            for (Map.Entry<String, JsonElement> child : ((JsonObject) value).entrySet()) {
                if (child.getValue().isJsonObject() && equalTo.equals(child.getValue().getAsJsonObject().get(orderByChild))) {
                    matching.add(child.getKey(), child.getValue());
                }
            }
            value = matching;
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        // Never calls onCancelled, where Firebase does when a read is denied.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
