// Stand-in for MPAndroidChart 2.x (not served by any registry here): one value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    /** Lowest and highest value the entry covers. */
    public float getLow() {
        return mVal;
    }

    public float getHigh() {
        return mVal;
    }
}
