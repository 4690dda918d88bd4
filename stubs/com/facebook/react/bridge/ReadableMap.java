// Stand-in for React Native's ReadableMap: a map handed over from JS.
package com.facebook.react.bridge;

public interface ReadableMap {
}
