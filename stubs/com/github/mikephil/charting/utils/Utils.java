// Stand-in for MPAndroidChart 2.x (not served by any registry here): dp/px conversion with the
// screen density that the first chart made known.
package com.github.mikephil.charting.utils;

import android.content.Context;

public final class Utils {

    private static float sDensity = 0f;

    private Utils() {
    }

    public static void init(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Before init the value comes back unchanged. */
    public static float convertPixelsToDp(float px) {
        return sDensity == 0f ? px : px / sDensity;
    }

    public static float convertDpToPixel(float dp) {
        return sDensity == 0f ? dp : dp * sDensity;
    }
}
