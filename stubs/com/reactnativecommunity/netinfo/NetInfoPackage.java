// Stand-in for the React Native community package NetInfoPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.reactnativecommunity.netinfo;

import com.facebook.react.ReactPackage;

public class NetInfoPackage implements ReactPackage {
}
