// Stand-in for the React Native community package OrientationPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.github.yamill.orientation;

import com.facebook.react.ReactPackage;

public class OrientationPackage implements ReactPackage {
}
