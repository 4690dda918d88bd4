/*
 * Listener for a K-line chart with no charts to follow it.
 */
package com.bralevo.stockchart;

import android.widget.TextView;

import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.Chart;

/**
 * 单个K线图：拖动或缩放时 MA5/MA10/MA20/MA60 文字显示可见区域最后一根K线的值
 */
public class SingleChartGestureListener extends CoupleChartGestureListener {

    public SingleChartGestureListener(MyCombinedChart srcChart, TextView[] labels, DataParse mData) {
        // With no target charts the sync loop does nothing; with four labels only the four MA
        // texts are shown.
        super(srcChart, new Chart[0], labels, mData);
    }
}
