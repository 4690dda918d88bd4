// Stand-in for react-native-splash-screen: the splash would cover the screen until the JS side
// is up, which never happens here, so there is nothing to show or hide.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity) {
    }

    public static void hide(Activity activity) {
    }
}
