// Stand-in for MPAndroidChart 2.x (not served by any registry here): the x axis; its labels are
// the chart's x values.
package com.github.mikephil.charting.components;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Labels to draw keyed by x index: every step-th non-empty x value. */
    public SparseArray<String> getLabels(List<String> xVals, int step) {
        SparseArray<String> labels = new SparseArray<>();
        for (int i = 0; i < xVals.size(); i += step) {
            if (!TextUtils.isEmpty(xVals.get(i)))
                labels.put(i, xVals.get(i));
        }
        return labels;
    }
}
