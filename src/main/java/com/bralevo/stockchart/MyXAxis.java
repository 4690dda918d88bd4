/*
 * X axis whose labels come only from a map set by the caller.
 */
package com.bralevo.stockchart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

import java.util.List;

/**
 * 分时图X轴：只在给定的下标处画时间标签（开盘、1/4、1/2、3/4、收盘）
 */
public class MyXAxis extends XAxis {

    /**
     * Starts empty, so no labels are drawn until setXLabels is called.
     */
    private SparseArray<String> labels = new SparseArray<>();

    /**
     * @param labels key 为分钟下标，value 为 "HH:mm"
     */
    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }

    @Override
    public SparseArray<String> getLabels(List<String> xVals, int step) {
        // Ignores xVals and step and returns the caller's map unchanged.
        return labels;
    }
}
