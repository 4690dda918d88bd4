/*
 * Drives the vertical-screen K-line view through sticky refresh events and quote updates, then
 * checks what it shows. Each load posts a quote and a refresh before `create`, so the refresh is
 * already stored as a sticky event when the view starts. The test then polls with `await` until
 * the chart data arrives. Later quotes and refreshes go to the live view, which switches charts or
 * replaces the newest bar. The small helpers read the charts and labels back through
 * `view.findViewById`.
 */
package com.bralevo.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.util.VVEvents;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.text.DecimalFormat;
import java.util.List;

public class VerticalScreenKLineManagerTest extends KLineViewTestBase {
    /**
     * Width and height in pixels, used for both `draw` and `shot`.
     */
    static final int W = 720, H = 1000;

    /** As MyNativeModule.refreshVSKLine posts it. */
    static void refresh(String symbol, int type) {
        // `postSticky` keeps only the latest event of each class, so a later refresh replaces an
        // earlier one for views that register afterwards.
        VVEvents.RefreshVSKLine e = new VVEvents.RefreshVSKLine();
        e.mSymbol = symbol;
        e.type = type;
        EventBus.getDefault().postSticky(e);
    }

    Chart chart(int id) {
        return view.findViewById(id);
    }

    /** The number of bars on the K-line chart. */
    int bars() {
        Chart k = chart(R.id.combinedchart);
        // A chart with no data counts as zero bars, so `await` can poll before the first load
        // finishes.
        return k.getData() == null ? 0 : k.getData().getXValCount();
    }

    /** The candles of the K-line chart (the three price charts share one candle set). */
    List<?> candles() {
        return ((CombinedData) chart(R.id.combinedchart).getData()).getCandleData().getDataSets().get(0).getEntries();
    }

    CandleEntry newest() {
        // The newest bar is taken by list position, not by x index.
        return (CandleEntry) candles().get(candles().size() - 1);
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    /** The K-line of USOIL at 15 minutes (type 3): 3 sessions of 6 bars. */
    void kline() throws Exception {
        quote("USOIL", 79.02f, 79.3f, "2024-03-13 22:29:10");
        refresh("USOIL", 3);
        create("VerticalScreenKLine");
        await(() -> bars() == 18);
        draw(W, H);
    }

    void minute(String symbol, float price, float yQuote, String time) throws Exception {
        quote(symbol, price, yQuote, time);
        refresh(symbol, 0);
        create("VerticalScreenKLine");
        // The minute chart has no fixed bar count to wait for, so this waits only until its line
        // data is set.
        await(() -> ((MyLineChart) view.findViewById(R.id.line_chart)).getLineData() != null);
    }

    @Test
    public void loadsTheMinuteChartThenTheKLineWithItsIndicators() throws Exception {
        minute("XAUUSD", 2170.5f, 2160f, "2024-03-14 00:30:10");
        MyLineChart line = view.findViewById(R.id.line_chart);
        assertEquals(120, line.getLineData().getXValCount());
        assertEquals(View.VISIBLE, visibility(R.id.line_chart));
        // The K-line container is hidden with `INVISIBLE` rather than `GONE`, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, visibility(R.id.combined_ll));
        shot("VerticalScreenKLine-minute", W, H);

        refresh("XAUUSD", 1);
        // one-minute bars (type 7): 352 from the history, then the newest from lastKLine
        await(() -> bars() == 353);
        assertEquals(View.INVISIBLE, visibility(R.id.line_chart));
        assertEquals(View.VISIBLE, visibility(R.id.combined_ll));
        for (int id : new int[]{R.id.combinedchart_ema, R.id.combinedchart_boll, R.id.macdCombinedChart, R.id.kdjCombinedChart, R.id.rsiCombinedChart}) {
            assertEquals(353, chart(id).getData().getXValCount());
        }
        // the labels show the last bar of the history (the appended newest bar does not change them)
        assertEquals("MA5:" + new DecimalFormat("#####.##").format(ma5(351)), text(R.id.combined_ma5));
        shot("VerticalScreenKLine-kline", W, H);

        CandleEntry newest = newest();
        quote("XAUUSD", 2171f, 2160f, "2024-03-14 00:59:20");
        // the newest bar is fetched again and replaces the one shown
        await(() -> newest() != newest);
        // The count stays at 353, so the refetched bar replaced the newest bar rather than being
        // appended.
        assertEquals(353, bars());
        assertEquals(353, candles().size());
    }

    /**
     * Averages the closes of bars i-4 to i. For example, `ma5(351)` sums the closes of bars 347 to
     * 351 and divides by 5.
     */
    float ma5(int i) {
        float sum = 0;
        for (int j = i - 4; j <= i; j++) sum += candle(j).getClose();
        return sum / 5;
    }

    CandleEntry candle(int x) {
        // Looks a bar up by its x index, unlike `newest()`, which uses list position.
        return (CandleEntry) ((CombinedData) chart(R.id.combinedchart).getData()).getCandleData().getDataSets().get(0).getEntryForXIndex(x);
    }

    @Test
    public void theTabsSwitchTheChartsAndTheirLabels() throws Exception {
        kline();
        ViewGroup meb = view.findViewById(R.id.commontablayout_MEB);
        ViewGroup mkr = view.findViewById(R.id.commontablayout_MKR);
        // Child 2 of the MEB tab row is the BOLL tab, so clicking it should show `ll_boll` and
        // hide `ll_ma`.
        assertEquals("BOLL", ((TextView) meb.getChildAt(2)).getText().toString());
        meb.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ll_boll));
        assertEquals(View.INVISIBLE, visibility(R.id.ll_ma));
        mkr.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ll_kdj));
        assertEquals(View.INVISIBLE, visibility(R.id.ll_macd));
        shot("VerticalScreenKLine-boll-kdj", W, H);
        // tapping the selected tab again changes nothing
        mkr.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ll_kdj));
        // Switching MKR to child 2 and MEB to child 1 should show RSI and EMA, and hide the KDJ
        // and BOLL rows chosen earlier.
        mkr.getChildAt(2).performClick();
        meb.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.ll_rsi));
        assertEquals(View.VISIBLE, visibility(R.id.ll_ema));
        assertEquals(View.INVISIBLE, visibility(R.id.ll_kdj));
        assertEquals(View.INVISIBLE, visibility(R.id.ll_boll));
    }

    @Test
    public void aTapOnABarFillsTheLabelsWithItsValues() throws Exception {
        kline();
        Chart k = chart(R.id.combinedchart);
        // Targets the bar one past the lowest visible index, so the tap lands on a bar that is on
        // screen.
        int i = k.getLowestVisibleXIndex() + 1;
        float x = k.getPixelX(i), y = k.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point, sharing the same down time,
        // make a single tap.
        k.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        k.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("MA5:" + new DecimalFormat("#####.##").format(ma5(i)), text(R.id.combined_ma5));
        // Only the label prefix is checked, because the RSI value depends on the data.
        assertEquals("RSI24:", text(R.id.combined_rsi3).substring(0, 6));
    }

    @Test
    public void aDroppedViewGetsNoMoreEvents() throws Exception {
        kline();
        // After the drop, a type-0 refresh must neither switch to the minute chart nor clear the
        // K-line. So the bars stay at 18 and the line data stays null.
        manager.onDropViewInstance(view);
        assertFalse(EventBus.getDefault().isRegistered(manager));
        refresh("USOIL", 0);
        assertEquals(18, bars());
        assertNull(((MyLineChart) view.findViewById(R.id.line_chart)).getLineData());
        view = null;
    }
}
