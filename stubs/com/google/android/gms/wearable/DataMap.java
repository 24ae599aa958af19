// Stand-in for Google Play services' Wearable API, written for this project (not the real
// library): typed values by key. A getter on a missing key, or one of another type, gives the
// type's default.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    // Values are immutable (Integer, Boolean), so copying the entries copies the map.
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.putAll(this);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
