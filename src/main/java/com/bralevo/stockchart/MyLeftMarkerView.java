/*
 * Marker view that shows the price of the selected minute.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;

import java.text.DecimalFormat;

/**
 * 分时图左侧标记：选中分钟的价格
 */
public class MyLeftMarkerView extends MarkerView {

    private final TextView markerTv;
    /**
     * Always two decimals with at least one integer digit: 0.5 gives "0.50".
     */
    private final DecimalFormat format = new DecimalFormat("#0.00");

    public MyLeftMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(float price) {
        markerTv.setText(format.format(price));
        // Re-measures so MyLineChart can centre the marker on the price using its new height.
        measureContent();
    }
}
