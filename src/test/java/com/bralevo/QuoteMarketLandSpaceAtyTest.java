/*
 * Opens the landscape quote screen with an intent that carries one contract's prices, and checks
 * its header, minute chart, K-line periods, indicator panels, tap labels, quote refresh, close
 * control and server errors. Each test first starts the stub server, so the app's base URLs point
 * at it. Then MainActivity comes up through RnTestBase, and only after that is the quote screen
 * opened. Chart data arrives asynchronously, so the tests poll the main looper with
 * TestServer.await until a condition holds. Quote refreshes go through
 * BridgeDataManager.freshQuotation. A test that tears the screen down itself clears the
 * controller, so close() skips it.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralevo.stockchart.MyLineChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

/**
 * The qualifiers give an 800x400 dp landscape device, so the landscape layout and its chart sizes
 * are used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class QuoteMarketLandSpaceAtyTest extends RnTestBase {
    /**
     * PERIODS and BARS are parallel arrays. The button at index i must load BARS[i] bars, for
     * example rb_FifteenMinutes at index 2 loads 24.
     */
    static final int[] PERIODS = {R.id.rb_OneMinute, R.id.rb_FiveMinutes, R.id.rb_FifteenMinutes,
            R.id.rb_ThirtyMinutes, R.id.rb_AnHour, R.id.rb_FourHours, R.id.rb_ADay};
    /** XAUUSD bars of each period on the stand-in server (its history plus the newest bar). */
    static final int[] BARS = {353, 72, 24, 12, 6, 3, 3};

    /**
     * Kept so close() can tear the screen down. A test that destroys it itself sets this to null.
     */
    private ActivityController<QuoteMarketLandSpaceAty> screen;
    private QuoteMarketLandSpaceAty aty;

    /**
     * Overrides RnTestBase.startApp so the server is running, and Config points at it, before
     * MainActivity is built. The checked exception is wrapped because the overridden method
     * declares none.
     */
    @Override
    @Before
    public void startApp() {
        try {
            TestServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.startApp();
    }

    @After
    public void close() {
        // Runs before RnTestBase.stopApp, which then tears down MainActivity separately.
        if (screen != null) screen.pause().stop().destroy();
    }

    private void open(String symbol, String quote, String org) {
        // The header expectations come from these extras. With quote 2171.5 against preClose 2170
        // the change is 1.5, which the tests expect as "+2". The percentage is 1.5/2170 ≈ 0.069 %,
        // shown as "+0.07%".
        Intent intent = new Intent(activity, QuoteMarketLandSpaceAty.class).putExtra("symbol", symbol)
                .putExtra("quote", quote).putExtra("open", "2169").putExtra("preClose", "2170")
                .putExtra("high", "2172.25").putExtra("low", "2168").putExtra("newDate", "2024-03-14 00:59:00")
                .putExtra("contractName", "黄金").putExtra("org", org);
        // setup() takes the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(QuoteMarketLandSpaceAty.class, intent).setup();
        aty = screen.get();
    }

    private String text(int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return aty.findViewById(id).getVisibility();
    }

    private CombinedData data(int chart) {
        return (CombinedData) ((Chart) aty.findViewById(chart)).getData();
    }

    /**
     * Returns 0 while the combined chart has no data, so await can poll it before the first answer
     * without a null dereference.
     */
    private int bars() {
        CombinedData d = data(R.id.combinedchart);
        return d == null ? 0 : d.getXValCount();
    }

    /** Chooses a period and waits for its K-line and newest bar. */
    private void period(int button, int bars) throws Exception {
        aty.findViewById(button).performClick();
        // await returns silently after about 10 s, so a wrong bar count shows up in the asserts
        // that follow rather than here.
        TestServer.await(() -> bars() == bars);
    }

    private String fmt(int chart, int set, int x) {
        // Formats with at most four decimals and no trailing zeros, for example 2171.50 becomes
        // "2171.5". The label text is then compared with the dataset value at that x index.
        return new DecimalFormat("#####.####").format(data(chart).getLineData().getDataSets().get(set).getEntryForXIndex(x).getVal());
    }

    @Test
    public void opensWithTheHeaderAndTheMinuteChart() throws Exception {
        open("XAUUSD", "2171.5", "");
        assertEquals("黄金", text(R.id.tv_ProductName));
        assertEquals("2171.5", text(R.id.tv_CurrentPrice));
        assertEquals("昨收：2170.0", text(R.id.tv_preClose));
        assertEquals("+2", text(R.id.tv_UpDown));
        assertEquals("+0.07%", text(R.id.tv_UpDownPercent));
        // The price is above preClose, and a rise is expected in red.
        assertEquals(ContextCompat.getColor(aty, R.color.red), ((TextView) aty.findViewById(R.id.tv_CurrentPrice)).getCurrentTextColor());
        MyLineChart line = aty.findViewById(R.id.line_chart);
        TestServer.await(() -> line.getLineData() != null);
        assertEquals(2, line.getLineData().getDataSets().size());
        assertEquals(120, line.getLineData().getXValCount());
        // Two line datasets over 120 minute slots, with the first dataset filling every one of
        // them.
        assertEquals(120, line.getLineData().getDataSets().get(0).getEntries().size());
        assertEquals(View.VISIBLE, shown(R.id.line_chart));
        assertEquals(View.INVISIBLE, shown(R.id.combined_ll));
        // In minute mode only the line chart is visible. The K-line block and the loading text
        // stay invisible once data has arrived.
        assertEquals(View.INVISIBLE, shown(R.id.tv_loading));
    }

    @Test
    public void eachPeriodLoadsItsKLineWithAllIndicators() throws Exception {
        open("XAUUSD", "2171.5", "");
        for (int i = 0; i < PERIODS.length; i++) {
            period(PERIODS[i], BARS[i]);
            // Each indicator chart must hold exactly as many x values as the main K-line for the
            // same period.
            for (int chart : new int[]{R.id.combinedchart_ema, R.id.combinedchart_boll, R.id.macdCombinedChart, R.id.kdjCombinedChart, R.id.rsiCombinedChart})
                assertEquals(BARS[i], data(chart).getXValCount());
            assertEquals(View.VISIBLE, shown(R.id.combined_ll));
            assertEquals(View.INVISIBLE, shown(R.id.line_chart));
            assertTrue(text(R.id.combined_rsi3).startsWith("RSI24:"));
        }
        MyLineChart line = aty.findViewById(R.id.line_chart);
        aty.findViewById(R.id.rb_TimeSharing).performClick();
        // Choosing the time-sharing tab clears the K-line data at once, before any server answer,
        // so no wait comes first.
        assertNull(data(R.id.combinedchart));
        TestServer.await(() -> line.getLineData() != null);
        assertEquals(View.VISIBLE, shown(R.id.line_chart));
    }

    @Test
    public void indicatorButtonsShowTheirChartAndLabels() throws Exception {
        open("XAUUSD", "2171.5", "");
        period(R.id.rb_AnHour, 6);
        int[][] groups = {{R.id.rb_MA, R.id.rb_EMA, R.id.rb_BOLL}, {R.id.rb_MACD, R.id.rb_KDJ, R.id.rb_RSI}};
        int[][] rows = {{R.id.ll_ma, R.id.ll_ema, R.id.ll_boll}, {R.id.ll_macd, R.id.ll_kdj, R.id.ll_rsi}};
        for (int g = 0; g < 2; g++)
            for (int b : new int[]{1, 2, 0}) {
                aty.findViewById(groups[g][b]).performClick();
                for (int r = 0; r < 3; r++)
                    assertEquals(r == b ? View.VISIBLE : View.INVISIBLE, shown(rows[g][r]));
            }
    }

    @Test
    public void aTapOnAChartFillsTheLabelsOfThatBar() throws Exception {
        open("XAUUSD", "2171.5", "");
        period(R.id.rb_FifteenMinutes, 24);
        Chart chart = aty.findViewById(R.id.combinedchart);
        int x = 21;
        // A tap at the horizontal pixel of bar 21 of 24, at half the chart's height, so it lands
        // inside the plot.
        float px = chart.getPixelX(x), py = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point, which the chart treats as a tap
        // that selects that bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        // Each label is its prefix plus the value of one dataset at bar 21. For example, MA5 is
        // dataset 0 of the main chart, EMA26 is dataset 1 of the EMA chart and J is dataset 2 of
        // the KDJ chart.
        assertEquals("MA5:" + fmt(R.id.combinedchart, 0, x), text(R.id.combined_ma5));
        assertEquals("EMA26:" + fmt(R.id.combinedchart_ema, 1, x), text(R.id.combined_ema2));
        assertEquals("DN:" + fmt(R.id.combinedchart_boll, 2, x), text(R.id.combined_dn));
        assertEquals("DIF:" + fmt(R.id.macdCombinedChart, 0, x), text(R.id.combined_dif));
        assertEquals("J:" + fmt(R.id.kdjCombinedChart, 2, x), text(R.id.combined_j));
        assertEquals("RSI6:" + fmt(R.id.rsiCombinedChart, 0, x), text(R.id.combined_rsi1));
    }

    @Test
    public void aQuoteRefreshUpdatesTheHeaderAndTheNewestBar() throws Exception {
        // A quote is pushed before the screen opens as well, so the refresh below is not the first
        // quote the bridge has seen.
        bridge("2171.5");
        open("XAUUSD", "2171.5", "");
        period(R.id.rb_AnHour, 6);
        // Bar 5 is the newest of the six hourly bars. Its Entry object is kept so the refresh can
        // be detected by identity.
        Entry newest = data(R.id.combinedchart).getCandleData().getDataSets().get(0).getEntryForXIndex(5);
        bridge("2173.25");
        assertEquals("2173.25", text(R.id.tv_CurrentPrice));
        // The high now comes from the pushed quote (2174), not from the intent's 2172.25.
        assertEquals("最高：2174.0", text(R.id.tv_high));
        TestServer.await(() -> data(R.id.combinedchart).getCandleData().getDataSets().get(0).getEntryForXIndex(5) != newest);
        assertNotSame(newest, data(R.id.combinedchart).getCandleData().getDataSets().get(0).getEntryForXIndex(5));
        // The bar count stays at 6, so the refresh replaced the newest bar instead of appending
        // one. The candle set and line dataset 3 must match that count.
        assertEquals(6, bars());
        assertEquals(6, data(R.id.combinedchart).getCandleData().getDataSets().get(0).getEntries().size());
        assertEquals(6, data(R.id.combinedchart).getLineData().getDataSets().get(3).getEntries().size());
    }

    /**
     * The quote is spliced in as a bare JSON number. Every other field is fixed, including high
     * 2174 and low 2168.
     */
    private void bridge(String quote) {
        ((MyNativeModule) module("BridgeDataManager")).freshQuotation("{\"XAUUSD\":{\"contract\":\"XAUUSD\",\"createDate\":\"2024-03-14 00:59:30\","
                + "\"high\":2174,\"low\":2168,\"newDate\":\"2024-03-14 00:59:30\",\"open\":2169,\"preClose\":2170,\"productName\":\"黄金\","
                + "\"quote\":" + quote + ",\"yQuote\":2170,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"\"}}");
    }

    @Test
    public void theCloseControlFinishesIt() {
        open("XAUUSD", "2171.5", "");
        aty.findViewById(R.id.iv_land_close).performClick();
        // The close control has to finish the activity, which isFinishing reports right after the
        // click.
        assertTrue(aty.isFinishing());
    }

    @Test
    public void anAverageLineThatArrivesAfterTheScreenClosedIsDropped() throws Exception {
        // Records any exception that reaches the test thread's uncaught handler. The one-element
        // array lets the lambda store it.
        Throwable[] crash = {null};
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        open("XAUUSD", "2171.5", "");
        period(R.id.rb_AnHour, 6);
        aty.findViewById(R.id.rb_TimeSharing).performClick();
        // Runs one main-looper task every 20 ms, at most 500 times (about 10 s), until the loading
        // text is no longer visible.
        for (int i = 0; i < 500 && shown(R.id.tv_loading) == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The screen is destroyed here, so any answer still arriving is delivered to a destroyed
        // activity. The null keeps close() from destroying it twice.
        screen.pause().stop().destroy();
        screen = null;
        // The pause gives late background answers time to be posted to the main looper, and idle()
        // then delivers them.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The handler is reset before the assertion, so it does not outlive this test even when
        // the assertion fails.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void aServerErrorLeavesTheScreenUpWithoutData() throws Exception {
        // The stub server knows no EURUSD contract. Its error text reaches the user as a toast,
        // and no line data is set.
        open("EURUSD", "1.1", "");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("unknown contract: EURUSD", ShadowToast.getTextOfLatestToast());
        assertNull(((MyLineChart) aty.findViewById(R.id.line_chart)).getLineData());
        assertEquals(View.INVISIBLE, shown(R.id.tv_loading));
        aty.findViewById(R.id.rb_ADay).performClick();
        // A second toast means the day-period request failed the same way. The screen stays open,
        // with its header still taken from the intent.
        TestServer.await(() -> ShadowToast.shownToastCount() == 2);
        assertNull(data(R.id.combinedchart));
        assertFalse(aty.isFinishing());
        assertEquals("黄金", text(R.id.tv_ProductName));
    }

    @Test
    public void ebuyShowsTheChangeInPointsAndAFallInGreen() {
        // With org "ebuy", a change of 2169.5 − 2170 = −0.5 is expected as "-5000" (0.5 × 10000)
        // and in green. The percentage is −0.5/2170 ≈ −0.023 %, shown as "-0.02%".
        open("XAUUSD", "2169.5", "ebuy");
        assertEquals("-5000", text(R.id.tv_UpDown));
        assertEquals("-0.02%", text(R.id.tv_UpDownPercent));
        assertEquals(ContextCompat.getColor(aty, R.color.green), ((TextView) aty.findViewById(R.id.tv_UpDown)).getCurrentTextColor());
    }
}
