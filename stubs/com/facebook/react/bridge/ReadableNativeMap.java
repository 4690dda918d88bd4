// Stand-in for React Native's ReadableNativeMap: a plain map here.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableNativeMap implements ReadableMap {
    protected final HashMap<String, Object> values = new HashMap<>();

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
