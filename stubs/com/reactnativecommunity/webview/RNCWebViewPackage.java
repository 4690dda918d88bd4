// Stand-in for the React Native community package RNCWebViewPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {
}
