// Stand-in for the React Native community package VectorIconsPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
