// Stand-in for React Native's WritableNativeMap: a plain map here; a nested map is kept as its
// own HashMap, as toHashMap() gives it to JS.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        // A null map throws here; React Native stores null.
        values.put(key, ((ReadableNativeMap) value).toHashMap());
    }
}
