/*
 * Minute chart whose drawing goes through MyLineChartRenderer.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带下单提醒的分时图，提醒的位置由 MyLineChartRenderer 算出
 */
public class OrderLineChart extends MyLineChart {

    public OrderLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super() so this renderer replaces the one the parent created.
        mRenderer = new MyLineChartRenderer(this);
    }
}
