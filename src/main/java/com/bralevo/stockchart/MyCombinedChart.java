/*
 * K-line chart that draws the date of the highlighted candle just below the plot area.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * K线图：选中时在底部显示该K线的日期
 */
public class MyCombinedChart extends CombinedChart {

    private MyCombinedMarkerView myMarkerViewB;
    private DataParse kLineHelper;

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both must be set together: drawMarkers only checks the marker, then reads kLineHelper.
     */
    public void setMarker(MyCombinedMarkerView markerBottom, DataParse kLineHelper) {
        this.myMarkerViewB = markerBottom;
        this.kLineHelper = kLineHelper;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mHighlight == null || myMarkerViewB == null) {
            return;
        }
        // Looks up the candle by the highlighted x index in DataParse's K-line list.
        KLineBean bean = kLineHelper.getmKdatas().get(mHighlight.getXIndex());
        if (bean == null) {
            return;
        }
        myMarkerViewB.setData(bean.date);
        RectF content = getViewPortHandler().getContentRect();
        float width = myMarkerViewB.getMeasuredWidth();
        // Centres the marker on the candle but keeps it inside the plot. Example: left 0, right
        // 300, width 60, candle at x 10 gives 10 − 30 = −20, raised to 0.
        float x = Math.min(Math.max(getPixelX(mHighlight.getXIndex()) - width / 2, content.left), content.right - width);
        // Sits at the plot's bottom edge unless that would push it past the view's height.
        float y = Math.min(content.bottom, getHeight() - myMarkerViewB.getMeasuredHeight());
        myMarkerViewB.draw(canvas, x, y);
    }
}
