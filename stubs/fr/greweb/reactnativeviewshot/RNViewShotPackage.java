// Stand-in for the React Native community package RNViewShotPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package fr.greweb.reactnativeviewshot;

import com.facebook.react.ReactPackage;

public class RNViewShotPackage implements ReactPackage {
}
