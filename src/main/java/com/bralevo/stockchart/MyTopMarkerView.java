/*
 * Marker view that shows the time of the selected minute at the top of the minute chart.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;

/**
 * 分时图顶部标记：选中分钟的时间
 */
public class MyTopMarkerView extends MarkerView {

    private final TextView markerTv;

    public MyTopMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(String time) {
        markerTv.setText(time);
        // Re-measures so MyLineChart can centre the marker on the minute using its new width.
        measureContent();
    }
}
