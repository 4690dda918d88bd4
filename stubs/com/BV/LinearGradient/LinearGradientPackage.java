// Stand-in for the React Native community package LinearGradientPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
