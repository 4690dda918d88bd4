// Stand-in for the React Native community package FastImageViewPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.dylanvann.fastimage;

import com.facebook.react.ReactPackage;

public class FastImageViewPackage implements ReactPackage {
}
