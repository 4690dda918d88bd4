// Stand-in for MPAndroidChart 2.x (not served by any registry here): one candle; its value is the
// close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float mShadowHigh, mShadowLow, mOpen;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super(close, xIndex);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return getVal();
    }

    @Override
    public float getLow() {
        return mShadowLow;
    }

    @Override
    public float getHigh() {
        return mShadowHigh;
    }
}
