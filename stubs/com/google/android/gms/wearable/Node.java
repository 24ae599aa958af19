// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): a connected client of the data layer, with the data listeners added through it.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final String id;
    private final String displayName;
    // Guarded by DataLayer.INSTANCE.
    final List<DataApi.DataListener> listeners = new ArrayList<>();

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Node{id=" + id + ", displayName=" + displayName + "}";
    }
}
