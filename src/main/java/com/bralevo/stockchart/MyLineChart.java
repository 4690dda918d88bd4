/*
 * Minute chart that swaps in MyXAxis and MyYAxis so it can have fixed time labels and colour
 * labels against a base value. When a point is highlighted, drawMarkers finds the minute in
 * DataParse. It draws the price on the left edge and the change on the right edge, both at the
 * price's height, and the time along the top. All three markers and the helper come from setMarker
 * and are read together.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.LineChart;

/**
 * 分时图：X轴标签在固定分钟处，右轴为涨跌幅；选中时左侧显示价格，右侧显示涨跌幅，顶部显示时间
 */
public class MyLineChart extends LineChart {

    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyTopMarkerView myMarkerViewTop;
    private DataParse minuteHelper;

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaced after super() so that the overridden getters below can cast these fields
        // safely.
        mXAxis = new MyXAxis();
        mAxisLeft = new MyYAxis();
        mAxisRight = new MyYAxis();
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) mXAxis;
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) mAxisLeft;
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) mAxisRight;
    }

    /**
     * Only the left marker is null-checked when drawing, so the right and top markers and the
     * helper must be non-null whenever it is.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyTopMarkerView markerTop, DataParse minuteHelper) {
        this.myMarkerViewLeft = markerLeft;
        this.myMarkerViewRight = markerRight;
        this.myMarkerViewTop = markerTop;
        this.minuteHelper = minuteHelper;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mHighlight == null || myMarkerViewLeft == null) {
            return;
        }
        MinutesBean bean = minuteHelper.getmDatas().get(mHighlight.getXIndex());
        if (bean == null) {
            return;
        }
        myMarkerViewLeft.setData(bean.price);
        myMarkerViewRight.setData(bean.percent);
        myMarkerViewTop.setData(bean.time);
        RectF content = getViewPortHandler().getContentRect();
        // 左右标记与价格同高，但不超出图表上下边
        float height = myMarkerViewLeft.getMeasuredHeight();
        // Centres the side markers on the price and keeps them in the plot. Example: top 0, bottom
        // 400, height 40, price at y 390 gives 370, capped at 360.
        float y = Math.min(Math.max(getPixelY(bean.price, mAxisLeft) - height / 2, content.top), content.bottom - height);
        myMarkerViewLeft.draw(canvas, content.left, y);
        // Right-aligned so the marker's right edge meets the plot's right edge.
        myMarkerViewRight.draw(canvas, content.right - myMarkerViewRight.getMeasuredWidth(), y);
        float width = myMarkerViewTop.getMeasuredWidth();
        // Same horizontal clamping as the K-line date marker.
        float x = Math.min(Math.max(getPixelX(mHighlight.getXIndex()) - width / 2, content.left), content.right - width);
        myMarkerViewTop.draw(canvas, x, content.top);
    }
}
