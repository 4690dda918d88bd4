// Stand-in for the React Native community package RNCViewPagerPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.reactnativecommunity.viewpager;

import com.facebook.react.ReactPackage;

public class RNCViewPagerPackage implements ReactPackage {
}
