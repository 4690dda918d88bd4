/*
 * Y axis that colours each label by comparing its value with a base value.
 */
package com.bralevo.stockchart;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

/**
 * 分时图Y轴：设置基准值后，高于基准的标签为红色，低于基准的为绿色
 */
public class MyYAxis extends YAxis {

    private static final int RISE_COLOR = Color.parseColor("#FF4E56");
    private static final int FALL_COLOR = Color.parseColor("#2EBA80");
    /**
     * Boxed so that null can mean no base value has been set.
     */
    private Float baseValue;

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    @Override
    public int getLabelColor(float value) {
        // Example with base 100: a label at 100 keeps the axis text colour, 101 is red and 99 is
        // green.
        if (baseValue == null || value == baseValue) {
            return getTextColor();
        }
        return value > baseValue ? RISE_COLOR : FALL_COLOR;
    }
}
