// Stand-in for MPAndroidChart 2.x (not served by any registry here): a y axis; its labels are
// spread evenly over its range and always drawn inside the chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    /** Every data set here is drawn against the left axis. */
    public enum AxisDependency {
        LEFT
    }

    private int mLabelCount = 6;
    private YAxisValueFormatter mFormatter;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,##0.##");
    /** The range from the last draw. */
    public float mAxisMinimum, mAxisMaximum;

    public void setPosition(YAxisLabelPosition pos) {
        // only inside labels exist here
    }

    /** count labels from min to max (force is implied: the ends are always labelled). */
    public void setLabelCount(int count, boolean force) {
        // No upper cap here; MPAndroidChart also clamps the count to at most 25.
        mLabelCount = Math.max(count, 2);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mFormatter = f;
    }

    public String getFormattedLabel(float value) {
        return mFormatter != null ? mFormatter.getFormattedValue(value, this) : mDefaultFormat.format(value);
    }

    /** Colour of the label for the given value. */
    public int getLabelColor(float value) {
        return getTextColor();
    }

    /** Takes the fixed ends, or the data's ends with 10% room on each side. */
    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * 0.1f;
        if (space == 0f)
            space = Math.max(Math.abs(dataMax) * 0.1f, 1f);
        mAxisMinimum = getCustomMin() != null ? getCustomMin() : dataMin - space;
        mAxisMaximum = getCustomMax() != null ? getCustomMax() : dataMax + space;
        if (mAxisMaximum <= mAxisMinimum)
            mAxisMaximum = mAxisMinimum + 1f;
    }
}
