// Stand-in for the wearable data layer: the key/value content of a data item.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public Asset getAsset(String key) {
        return (Asset) values.get(key);
    }

    public byte[] getByteArray(String key) {
        return (byte[]) values.get(key);
    }

    /** Returns 0 when the key is absent. */
    public double getDouble(String key) {
        return (Double) values.getOrDefault(key, 0.0);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
