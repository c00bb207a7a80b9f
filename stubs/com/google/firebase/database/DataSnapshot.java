/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): a copy of the data at a path.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                // Children keep insertion order and lose their keys here; Firebase sorts them by
                // key.
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }

    /** The data mapped onto the class's fields, or null where there is none. */
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(value, valueType);
    }
}
