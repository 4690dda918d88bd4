// Stand-in for the project-era addition to MPAndroidChart 2.x (not served by any registry here):
// compares two "yyyy-MM-dd" days.
package com.github.mikephil.charting.utils;

public final class DataUtils {

    private DataUtils() {
    }

    /**
     * Whether day a comes after day b, e.g. the close day of a session after its open day when
     * the session crosses midnight. Zero-padded "yyyy-MM-dd" strings sort like the days they name.
     */
    public static boolean maxOrMin(String a, String b) {
        return a.compareTo(b) > 0;
    }
}
