// Stand-in for DataUtils, a helper that this project's MPAndroidChart 2.x has (not served by any
// registry here): compares two "yyyy-MM-dd" days.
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
