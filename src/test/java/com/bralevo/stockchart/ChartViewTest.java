/*
 * Builds the two chart views the way the quote screens set them up and checks how they behave. One
 * is a candle chart with four moving-average lines over 80 made-up bars; the other is a 240-slot
 * minute line chart with a price line, a running average and a 0 % limit line. The constructor
 * fills one DataParse: kChart reads its bars and averages, minuteChart writes its minutes into it,
 * and the markers and gesture listener read it back. Every chart is laid out at 480×240 px and
 * driven with made-up touch events. Screenshots go next to the resource apk, and pixel colours are
 * checked.
 */
package com.bralevo.stockchart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevo.R;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Properties;

/** The chart views as the quote screens set them up (see uicomponents/*Manager). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    /**
     * Size of every chart in pixels, and the number of bars, whose last index BARS - 1 is the
     * newest bar.
     */
    private static final int W = 480, H = 240, BARS = 80;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Gives at most two decimals with no trailing zeros, for example 101.5 becomes "101.5". The
     * expected label text is formatted the same way.
     */
    private final DecimalFormat format = new DecimalFormat("#####.##");
    private final DataParse data = new DataParse();

    public ChartViewTest() {
        // Each bar opens at the previous close, starting at 100. The close follows two sine waves,
        // and low and high sit 0.6 outside the body. For i = 0 the close is 100, so the bar is
        // 100/100 with low 99.4 and high 100.6.
        float[][] rows = new float[BARS][];
        float close = 100;
        for (int i = 0; i < BARS; i++) {
            float open = close;
            close = 100 + 6 * (float) Math.sin(i / 9.0) + 2 * (float) Math.sin(i / 1.7);
            rows[i] = new float[]{open, close, Math.min(open, close) - 0.6f, Math.max(open, close) + 0.6f};
        }
        // Fills the K-line, MA and RSI lists that the charts and the label checks read.
        data.calculate(DataParseTest.kline(rows));
    }

    private int color(int id) {
        return ContextCompat.getColor(ctx, id);
    }

    /** Candles and MA5..MA60 like setKlineData, zoomed and moved like the K-line switch. */
    private MyCombinedChart kChart(float zoom) {
        MyCombinedChart chart = new MyCombinedChart(ctx, null);
        chart.setBackgroundColor(color(R.color.klineBg));
        chart.setDrawBorders(true);
        chart.setBorderColor(color(R.color.minute_grayLine));
        chart.getXAxis().enableGridDashedLine(10f, 5f, 0);
        chart.getXAxis().setTextColor(color(R.color.text_tips_color));
        chart.getAxisLeft().setLabelCount(5, true);
        chart.getAxisLeft().setTextColor(color(R.color.text_tips_color));
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        // The Y range follows the bars in view, while touch scaling stays on X only.
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setScaleYEnabled(false);
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<CandleEntry> candles = new ArrayList<>();
        ArrayList<ILineDataSet> mas = new ArrayList<>();
        for (int i = 0; i < BARS; i++) {
            xVals.add(data.getmKdatas().get(i).date);
            // CandleEntry takes x, high, low, open, close in that order.
            candles.add(new CandleEntry(i, data.getmKdatas().get(i).high, data.getmKdatas().get(i).low,
                    data.getmKdatas().get(i).open, data.getmKdatas().get(i).close));
        }
        int[] colors = {R.color.ma5, R.color.ma10, R.color.ma20, R.color.ma60};
        for (int m = 0; m < 4; m++) {
            ArrayList<Entry> entries = new ArrayList<>();
            for (int i = 0; i < BARS; i++) {
                // Picks the m-th average of bar i: MA5, MA10, MA20 or MA60.
                float[] ma = {data.getmaDatas().get(i).ma5, data.getmaDatas().get(i).ma10, data.getmaDatas().get(i).ma20, data.getmaDatas().get(i).ma60};
                entries.add(new Entry(ma[m], i));
            }
            LineDataSet set = new LineDataSet(entries, "MA");
            set.setColor(color(colors[m]));
            // Only the MA5 line takes highlights.
            set.setHighlightEnabled(m == 0);
            set.setHighLightColor(color(R.color.text_tips_color));
            set.setDrawCircles(false);
            mas.add(set);
        }
        CandleDataSet set = new CandleDataSet(candles, "KLINE");
        set.setDecreasingColor(color(R.color.green));
        set.setIncreasingColor(color(R.color.red));
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralColor(color(R.color.gray));
        set.setShadowWidth(1f);
        // The zoom goes into the touch matrix before the data is set. At zoom 5, roughly 16 of the
        // 80 bars are in view.
        Matrix m = new Matrix();
        m.setScale(zoom, 1f);
        chart.getViewPortHandler().refresh(m, chart, true);
        CombinedData cd = new CombinedData(xVals);
        cd.setData(new CandleData(xVals, set));
        cd.setData(new LineData(xVals, mas));
        chart.setData(cd);
        // Scale limits of 1 to 13 times, set after the data.
        chart.getViewPortHandler().setMaximumScaleX(13f);
        chart.getViewPortHandler().setMinimumScaleX(1f);
        // The marker gets the DataParse so it can show the values of the selected bar.
        chart.setMarker(new MyCombinedMarkerView(ctx, R.layout.combinedmarkerview), data);
        // Scrolls to the newest bar; the drag test relies on BARS - 1 being the highest visible
        // index at first.
        chart.moveViewToX(BARS - 1);
        // Without layout, the pixel positions that touch and getPixelX use aren't valid.
        layout(chart);
        return chart;
    }

    /** The minute line like setData: 240 slots, price and average lines, labels, 0 % line. */
    private OrderLineChart minuteChart(int minutes) {
        OrderLineChart chart = new OrderLineChart(ctx, null);
        chart.setBackgroundColor(color(R.color.klineBg));
        chart.setDrawBorders(true);
        chart.setBorderColor(color(R.color.minute_grayLine));
        chart.setScaleEnabled(false);
        // Axis labels only at slots 0, 119 and 239: the start, the middle and the end of the 240
        // slots.
        SparseArray<String> labels = new SparseArray<>();
        labels.put(0, "09:30");
        labels.put(119, "11:30");
        labels.put(239, "13:30");
        chart.getXAxis().setXLabels(labels);
        chart.getXAxis().setTextColor(color(R.color.text_tips_color));
        chart.getAxisLeft().setLabelCount(5, true);
        chart.getAxisRight().setLabelCount(2, true);
        // The right axis shows fractions as percentages, so 0.03 reads "3.00%".
        chart.getAxisRight().setValueFormatter((v, axis) -> new DecimalFormat("#0.00%").format(v));
        chart.getAxisRight().setBaseValue(0f);
        // The dashed 0 % line on the right axis.
        LimitLine ll = new LimitLine(0f);
        ll.setLineColor(color(R.color.minute_jizhun));
        ll.enableDashedLine(10f, 10f, 0f);
        chart.getAxisRight().addLimitLine(ll);
        // Created empty; addEntry fills both sets below.
        LineDataSet price = new LineDataSet(null, "分时图");
        price.setColor(color(R.color.minute_blue));
        price.setCircleRadius(1.5f);
        price.setCircleColor(color(R.color.minute_blue));
        price.setDrawCircleHole(false);
        price.setDrawFilled(true);
        price.setFillColor(color(R.color.minute_fill));
        price.setHighLightColor(color(R.color.text_tips_color));
        LineDataSet avg = new LineDataSet(null, "分时图均线");
        avg.setColor(color(R.color.org));
        avg.setDrawCircles(false);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(price);
        sets.add(avg);
        // 240 empty x values fix the width at 240 slots, so a part-filled day leaves the right
        // side blank.
        LineData lineData = new LineData(new String[240], sets);
        float sum = 0;
        for (int i = 0; i < minutes; i++) {
            MinutesBean bean = new MinutesBean();
            // The price wanders about 1.9 % at most around 100, inside the fixed axis ranges set
            // below.
            bean.price = 100 + 1.5f * (float) Math.sin(i / 15.0) + 0.4f * (float) Math.sin(i / 2.0);
            // The change against 100 as a fraction, so 101 gives 0.01.
            bean.percent = (bean.price - 100) / 100;
            // Time from 09:30 onward; for example i = 45 gives 10:15.
            bean.time = String.format("%02d:%02d", 9 + (30 + i) / 60, (30 + i) % 60);
            // The markers read the minute beans from the same DataParse.
            data.getmDatas().put(i, bean);
            sum += bean.price;
            lineData.addEntry(new Entry(bean.price, i), 0);
            // Running mean of the prices so far. After prices 100 and 102 it is 101 at slot 1.
            lineData.addEntry(new Entry(sum / (i + 1), i), 1);
        }
        // Fixed ranges: 97–103 on the left, and the matching ±3 % on the right.
        chart.getAxisLeft().setAxisMinValue(97f);
        chart.getAxisLeft().setAxisMaxValue(103f);
        chart.getAxisRight().setAxisMinValue(-0.03f);
        chart.getAxisRight().setAxisMaxValue(0.03f);
        chart.setMarker(new MyLeftMarkerView(ctx, R.layout.mymarkerview), new MyRightMarkerView(ctx, R.layout.mymarkerview),
                new MyTopMarkerView(ctx, R.layout.mymarkerview), data);
        chart.setData(lineData);
        layout(chart);
        return chart;
    }

    private static void layout(View v) {
        // EXACTLY specs force the view to W×H whatever it asks for.
        v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, W, H);
    }

    private static Bitmap draw(View v) {
        // ARGB_8888 keeps the exact colours, which find compares pixel by pixel.
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View v, int action, float x) {
        // Down time 0, then action and x at the vertical middle of the chart, with no meta state.
        MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, H / 2f, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragMovesTheOtherChartsAndShowsTheLastBarInView() {
        // Both charts are zoomed the same, so copying the matrix lines them up.
        MyCombinedChart src = kChart(5f), dst = kChart(5f);
        // Eighteen labels; the test reads the first as MA5 and the last as RSI24.
        TextView[] labels = new TextView[18];
        for (int i = 0; i < labels.length; i++)
            labels[i] = new TextView(ctx);
        src.setOnChartGestureListener(new CoupleChartGestureListener(src, new Chart[]{dst}, labels, data));
        assertEquals(BARS - 1, src.getHighestVisibleXIndex());
        float before = src.getViewPortHandler().getTransX();
        // Two moves of 60 px to the right, 120 px in all.
        touch(src, MotionEvent.ACTION_DOWN, 200);
        touch(src, MotionEvent.ACTION_MOVE, 260);
        touch(src, MotionEvent.ACTION_MOVE, 320);
        touch(src, MotionEvent.ACTION_UP, 320);
        // The translation grows by exactly the 120 px dragged.
        assertEquals(before + 120, src.getViewPortHandler().getTransX(), 0.01f);
        float[] a = new float[9], b = new float[9];
        src.getViewPortHandler().getMatrixTouch().getValues(a);
        dst.getViewPortHandler().getMatrixTouch().getValues(b);
        // The listener copies the whole touch matrix to the other chart, value for value.
        assertArrayEquals(a, b, 0f);
        int last = src.getHighestVisibleXIndex();
        // Dragging right brings earlier bars into view, so the newest bar leaves it.
        assertTrue(last < BARS - 1);
        assertEquals(last, dst.getHighestVisibleXIndex());
        assertEquals("MA5:" + format.format(data.getmaDatas().get(last).ma5), labels[0].getText().toString());
        // The last label shows the rsi3 value of the newest visible bar.
        assertEquals("RSI24:" + format.format(data.getRsiDatas().get(last).rsi3), labels[17].getText().toString());
    }

    @Test
    public void tapSelectsTheBarAndFillsTheListenersLabels() {
        MyCombinedChart chart = kChart(5f), other = kChart(5f);
        TextView ma5 = new TextView(ctx);
        // One-element arrays let the anonymous listeners write results back to the test.
        int[] selected = {-1}, otherCalls = {0};
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Passes the selection on to the other chart in code.
                other.highlightValue(new Highlight(h.getXIndex(), 0));
                selected[0] = h.getXIndex();
                ma5.setText("MA5:" + format.format(data.getmaDatas().get(h.getXIndex()).ma5));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        other.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                otherCalls[0]++;
            }

            @Override
            public void onNothingSelected() {
                otherCalls[0]++;
            }
        });
        // Bar 76, which is inside the view because the chart starts at the newest bar.
        int target = BARS - 4;
        touch(chart, MotionEvent.ACTION_DOWN, chart.getPixelX(target));
        touch(chart, MotionEvent.ACTION_UP, chart.getPixelX(target));
        assertEquals(target, selected[0]);
        assertEquals("MA5:" + format.format(data.getmaDatas().get(target).ma5), ma5.getText().toString());
        // Highlighting from code didn't call the other chart's listener, either way.
        assertEquals(0, otherCalls[0]);
    }

    @Test
    public void orderNoticeStaysInsideTheMinuteChart() {
        TextView tvOrderRemind = new TextView(ctx);
        // A name, an order type and an amount, joined in the order the renderer gets them below.
        String text = "张三看涨100元";
        // Measured with the same paint that is handed to the renderer.
        float textW = tvOrderRemind.getPaint().measureText(text);
        // A half-filled session and a full one.
        for (int minutes : new int[]{120, 240}) {
            OrderLineChart chart = minuteChart(minutes);
            // Drawing places the points that the renderer's notice position depends on.
            draw(chart);
            MyLineChartRenderer renderer = (MyLineChartRenderer) chart.getRenderer();
            renderer.setLinechartW(chart.getWidth());
            renderer.setLinechartH(chart.getHeight());
            renderer.setUserName("张三");
            renderer.setOrderTypeText("看涨");
            renderer.setMoney("100元");
            renderer.setOrderPaint(tvOrderRemind.getPaint());
            // The notice's left edge lies in 0..W minus its width, so it fits across.
            assertTrue(renderer.getW() >= 0 && renderer.getW() + textW <= W);
            // Its top lies in 0..H minus one line of text, so it fits down.
            assertTrue(renderer.getH() >= 0 && renderer.getH() + tvOrderRemind.getPaint().getFontSpacing() <= H);
            if (minutes == 120) // text ends at the newest price
                assertEquals(chart.getPixelX(minutes - 1) - textW, renderer.getW(), 1f);
        }
    }

    /** Writes the two charts, each with a selected value, to the build directory. */
    @Test
    public void screenshots() throws Exception {
        // Zoom 1 shows all 80 bars, so bar 60 is on screen.
        MyCombinedChart kChart = kChart(1f);
        touch(kChart, MotionEvent.ACTION_DOWN, kChart.getPixelX(60));
        touch(kChart, MotionEvent.ACTION_UP, kChart.getPixelX(60));
        // 150 minutes filled, so slot 100 has a point to touch.
        OrderLineChart minuteChart = minuteChart(150);
        touch(minuteChart, MotionEvent.ACTION_DOWN, minuteChart.getPixelX(100));
        touch(minuteChart, MotionEvent.ACTION_UP, minuteChart.getPixelX(100));
        Properties config = new Properties();
        // Robolectric's test config points at the resource apk, whose folder in the build output
        // receives the PNGs.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File dir = new File(config.getProperty("android_resource_apk")).getParentFile();
        Bitmap k = draw(kChart), minute = draw(minuteChart);
        // Pairs of file name and bitmap.
        for (Object[] shot : new Object[][]{{"chart-kline.png", k}, {"chart-minute.png", minute}}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, (String) shot[0]))) {
                ((Bitmap) shot[1]).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // kChart draws rising bars red and falling bars green. Finding both exact colours shows
        // that candles of both kinds were drawn.
        assertNotEquals(-1, find(k, color(R.color.red)));
        assertNotEquals(-1, find(k, color(R.color.green)));
        assertNotEquals(-1, find(minute, color(R.color.minute_blue)));
    }

    /**
     * Scans column by column and returns the x of the first pixel that matches exactly, or -1 if
     * none does.
     */
    private static int find(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) == color)
                    return x;
            }
        }
        return -1;
    }
}
