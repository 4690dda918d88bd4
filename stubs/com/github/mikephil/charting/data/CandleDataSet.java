// Stand-in for MPAndroidChart 2.x (not served by any registry here): candles coloured by direction
// (close above, below or equal to open).
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private int mIncreasingColor = 0xFF00C853, mDecreasingColor = 0xFFD50000, mNeutralColor = 0xFF9E9E9E;
    private Paint.Style mIncreasingStyle = Paint.Style.STROKE, mDecreasingStyle = Paint.Style.FILL;
    private float mShadowWidth = 3f;
    private float mBarSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingStyle = style;
    }

    /** Shadows always take the candle's colour here. */
    public void setShadowColorSameAsCandle(boolean same) {
    }

    /** Width in dp. */
    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** Share of the slot left empty between candles (0.1 = 10%). */
    public void setBarSpace(float space) {
        mBarSpace = space;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public int getColorFor(CandleEntry e) {
        return e.getClose() > e.getOpen() ? mIncreasingColor : e.getClose() < e.getOpen() ? mDecreasingColor : mNeutralColor;
    }

    public Paint.Style getStyleFor(CandleEntry e) {
        return e.getClose() > e.getOpen() ? mIncreasingStyle : e.getClose() < e.getOpen() ? mDecreasingStyle : Paint.Style.FILL;
    }
}
