// Stand-in for the React Native community package SplashScreenReactPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package org.devio.rn.splashscreen;

import com.facebook.react.ReactPackage;

public class SplashScreenReactPackage implements ReactPackage {
}
