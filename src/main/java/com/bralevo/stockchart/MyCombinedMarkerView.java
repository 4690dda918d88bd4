/*
 * Marker view that shows the date of the selected candle.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;

/**
 * K线图底部标记：选中K线的日期
 */
public class MyCombinedMarkerView extends MarkerView {

    private final TextView markerTv;

    public MyCombinedMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(String date) {
        markerTv.setText(date);
        // Re-measures after the text changes so MyCombinedChart positions the marker with the new
        // width.
        measureContent();
    }
}
