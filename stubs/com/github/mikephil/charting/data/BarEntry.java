// Stand-in for MPAndroidChart 2.x (not served by any registry here): a bar from 0 to its value.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    @Override
    public float getLow() {
        return Math.min(getVal(), 0f);
    }

    @Override
    public float getHigh() {
        return Math.max(getVal(), 0f);
    }
}
