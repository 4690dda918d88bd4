// Stand-in for MPAndroidChart 2.x (not served by any registry here): draws the data sets of a chart
// plainly: bars, then candles, then lines (with fill and circles).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws every set against the left axis at pixel positions the chart gives for each x index and
 * value; unlike the library, it draws no highlight, value texts or curved lines, only straight
 * segments.
 */
public class DataRenderer {

    protected final Chart mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(Chart chart) {
        mChart = chart;
    }

    public void drawData(Canvas c) {
        List<DataSet<?>> sets = mChart.getData().getDataSets();
        for (DataSet<?> set : sets) {
            if (set instanceof BarDataSet)
                drawBars(c, (BarDataSet) set);
        }
        for (DataSet<?> set : sets) {
            if (set instanceof CandleDataSet)
                drawCandles(c, (CandleDataSet) set);
        }
        // Lines come last here, so they lie on top of candles; the library's combined chart draws
        // candles after lines by default.
        for (DataSet<?> set : sets) {
            if (set instanceof LineDataSet)
                drawLine(c, (LineDataSet) set);
        }
    }

    private float x(Entry e) {
        return mChart.getPixelX(e.getXIndex());
    }

    private float y(float val) {
        return mChart.getPixelY(val, mChart.getAxisLeft());
    }

    /** Half the width of one x slot, less the given share of space. */
    private float halfWidth(float space) {
        return (mChart.getPixelX(1) - mChart.getPixelX(0)) * (1f - space) / 2f;
    }

    private void drawBars(Canvas c, BarDataSet set) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getColor());
        float half = halfWidth(0.2f);
        for (BarEntry e : set.getEntries())
            c.drawRect(x(e) - half, y(e.getHigh()), x(e) + half, y(e.getLow()), mRenderPaint);
    }

    private void drawCandles(Canvas c, CandleDataSet set) {
        float half = halfWidth(set.getBarSpace());
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getShadowWidth()));
        for (CandleEntry e : set.getEntries()) {
            mRenderPaint.setColor(set.getColorFor(e));
            mRenderPaint.setStyle(Paint.Style.STROKE);
            c.drawLine(x(e), y(e.getHigh()), x(e), y(e.getLow()), mRenderPaint);
            float top = y(Math.max(e.getOpen(), e.getClose())), bottom = y(Math.min(e.getOpen(), e.getClose()));
            mRenderPaint.setStyle(set.getStyleFor(e));
            c.drawRect(new RectF(x(e) - half, top, x(e) + half, Math.max(bottom, top + 1f)), mRenderPaint);
        }
    }

    private void drawLine(Canvas c, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty())
            return;
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            if (i == 0)
                line.moveTo(x(entries.get(i)), y(entries.get(i).getVal()));
            else
                line.lineTo(x(entries.get(i)), y(entries.get(i).getVal()));
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            float bottom = mChart.getViewPortHandler().getContentRect().bottom;
            fill.lineTo(x(entries.get(entries.size() - 1)), bottom);
            fill.lineTo(x(entries.get(0)), bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            // The fill uses the fill colour's own alpha, opaque by default, whereas the library
            // applies a separate fill alpha (85 by default).
            mRenderPaint.setColor(set.getFillColor());
            c.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        if (set.isDrawCirclesEnabled()) {
            float r = Utils.convertDpToPixel(set.getCircleRadius());
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(x(e), y(e.getVal()), r, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(x(e), y(e.getVal()), r / 2f, mRenderPaint);
                }
            }
        }
    }
}
