// Stand-in for MPAndroidChart 2.x (not served by any registry here): the chart's offsets and its
// touch matrix (zoom and pan of the content, in pixels relative to the content's top left).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final float[] mValues = new float[9];
    private float mChartWidth, mChartHeight;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        limitTransAndScale();
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        limitTransAndScale();
    }

    public float offsetLeft() {
        return mOffsetLeft;
    }

    public float offsetTop() {
        return mOffsetTop;
    }

    public float offsetRight() {
        return mOffsetRight;
    }

    public float offsetBottom() {
        return mOffsetBottom;
    }

    public RectF getContentRect() {
        // A fresh copy on each call here; MPAndroidChart returns its own content rect, so edits to
        // that object reach the chart there.
        return new RectF(mOffsetLeft, mOffsetTop, mChartWidth - mOffsetRight, mChartHeight - mOffsetBottom);
    }

    public float contentWidth() {
        return Math.max(0f, mChartWidth - mOffsetLeft - mOffsetRight);
    }

    public float contentHeight() {
        return Math.max(0f, mChartHeight - mOffsetTop - mOffsetBottom);
    }

    /** The live matrix: changes to it (e.g. reset()) apply at the next draw. */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    public float getTransX() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_X];
    }

    public float getTransY() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MTRANS_Y];
    }

    public float getScaleY() {
        mMatrixTouch.getValues(mValues);
        return mValues[Matrix.MSCALE_Y];
    }

    /** Takes over the given matrix as touch matrix, kept within the zoom limits and the content. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        limitTransAndScale();
        if (invalidate)
            chart.invalidate();
        return mMatrixTouch;
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(1f, xScale);
        limitTransAndScale();
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale;
        limitTransAndScale();
    }

    /** Zoom stays between the limits (never below 1) and the zoomed content always covers the view. */
    private void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float sx = Math.min(Math.max(mValues[Matrix.MSCALE_X], mMinScaleX), mMaxScaleX);
        float sy = Math.max(mValues[Matrix.MSCALE_Y], 1f);
        mValues[Matrix.MSCALE_X] = sx;
        mValues[Matrix.MSCALE_Y] = sy;
        mValues[Matrix.MTRANS_X] = Math.min(Math.max(mValues[Matrix.MTRANS_X], -(sx - 1f) * contentWidth()), 0f);
        mValues[Matrix.MTRANS_Y] = Math.min(Math.max(mValues[Matrix.MTRANS_Y], -(sy - 1f) * contentHeight()), 0f);
        mMatrixTouch.setValues(mValues);
    }
}
