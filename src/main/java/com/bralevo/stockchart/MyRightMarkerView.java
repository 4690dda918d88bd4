/*
 * Marker view that shows the price change of the selected minute as a percentage.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;

import java.text.DecimalFormat;

/**
 * 分时图右侧标记：选中分钟的涨跌幅
 */
public class MyRightMarkerView extends MarkerView {

    private final TextView markerTv;
    /**
     * The % pattern multiplies by 100: -0.005 gives "-0.50%".
     */
    private final DecimalFormat format = new DecimalFormat("#0.00%");

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    /**
     * @param percent 小数，0.01 即 1%
     */
    public void setData(float percent) {
        markerTv.setText(format.format(percent));
        // Re-measures so MyLineChart can right-align the marker using its new width.
        measureContent();
    }
}
