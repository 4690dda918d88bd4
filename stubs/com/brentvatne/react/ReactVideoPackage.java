// Stand-in for the React Native community package ReactVideoPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
