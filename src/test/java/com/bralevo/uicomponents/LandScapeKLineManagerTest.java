/*
 * Tests the LandScapeKLine view manager inside the app that the base class starts. Quotes and
 * order pushes go out on EventBus, and sticky refresh events pick the symbol and the period. The
 * view's minute chart and candle chart are read back after drawing at 1280×720. minute() posts the
 * quote and the refresh before the view exists, so creating the view has to pick up events that
 * are already posted. name() and refresh() are the hooks the popup-window subclass overrides to
 * reuse every case.
 */
package com.bralevo.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.bralevo.R;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChartRenderer;
import com.bralevo.stockchart.OrderLineChart;
import com.bralevo.util.VVEvents;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

import java.util.List;

/** LandScapeKLine, and (through the same checks) LandScapeKLinePopupWindow. */
public class LandScapeKLineManagerTest extends KLineViewTestBase {
    /**
     * A landscape screen size for drawing and screenshots.
     */
    static final int W = 1280, H = 720;

    String name() {
        return "LandScapeKLine";
    }

    /** As MyNativeModule.refreshKLine posts it. */
    void refresh(String symbol, int type) {
        VVEvents.RefreshKLine e = new VVEvents.RefreshKLine();
        e.mSymbol = symbol;
        e.type = type;
        // Sticky, so a view created later still sees the latest symbol and period.
        EventBus.getDefault().postSticky(e);
    }

    OrderLineChart line() {
        return view.findViewById(R.id.line_chart);
    }

    MyCombinedChart kline() {
        return view.findViewById(R.id.combinedchart_ma);
    }

    List<CandleEntry> candles() {
        // Null until K-line data arrives, so the await conditions can poll without failing. The
        // entries come from the first candle data set.
        return kline().getData() == null ? null : (List<CandleEntry>) ((CombinedData) kline().getData()).getCandleData().getDataSets().get(0).getEntries();
    }

    /** The minute chart, loaded from a symbol and period posted before the view existed. */
    void minute(String symbol, float price, float yQuote, String time) throws Exception {
        quote(symbol, price, yQuote, time);
        // Period 0 gives the minute chart in these tests; the other periods load candles.
        refresh(symbol, 0);
        create(name());
        // Loading is asynchronous, and drawing afterwards places the chart's points.
        await(() -> line().getLineData() != null);
        draw(W, H);
    }

    @Test
    public void loadsTheMinuteChartThenTheKLineWithItsMAs() throws Exception {
        minute("XAUUSD", 2170.5f, 2160f, "2024-03-14 00:30:10");
        // 23:00-01:00: 120 minute slots, the price line and the average line
        assertEquals(120, line().getLineData().getXValCount());
        assertEquals(2, line().getLineData().getDataSets().size());
        assertEquals(2170.57f, line().getLineData().getDataSetByIndex(0).getEntryForXIndex(119).getVal(), 0.001f);
        assertEquals(View.VISIBLE, line().getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_loading).getVisibility());
        shot(name() + "-minute", W, H);

        refresh("XAUUSD", 2);
        // Switching the period hides the minute chart at once, before the candles arrive.
        assertEquals(View.INVISIBLE, line().getVisibility());
        // 3 sessions of 24 five-minute bars: 71 from the history, then the newest one from lastKLine
        await(() -> candles() != null && candles().size() == 72);
        assertEquals(2170.57f, candles().get(71).getClose(), 0.001f);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_ma).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.combined_ma60)).getText().toString().startsWith("MA60:21"));
        shot(name() + "-kline", W, H);
    }

    @Test
    public void aNewQuoteReplacesTheNewestBarAndAFullMinuteChartStays() throws Exception {
        minute("XAUUSD", 2170.5f, 2160f, "2024-03-14 00:30:10");
        // The point count before the late quote.
        int points = line().getLineData().getDataSets().get(0).getEntries().size();
        // The quote falls in the session's last minute, whose slot 119 is already filled.
        quote("XAUUSD", 2171f, 2160f, "2024-03-14 00:59:10");
        draw(W, H);
        // the session's last slot is already filled: nothing is added
        assertEquals(points, line().getLineData().getDataSets().get(0).getEntries().size());

        refresh("XAUUSD", 5);
        await(() -> candles() != null && candles().size() == 6);
        // Kept to check by identity that the bar gets replaced.
        CandleEntry newest = candles().get(5);
        quote("XAUUSD", 2172f, 2160f, "2024-03-14 00:59:20");
        // the newest hour bar is fetched again and replaces the one shown
        await(() -> candles().get(5) != newest);
        assertEquals(6, candles().size());
        // The fourth line data set and the x values stay as long as the candles, six.
        assertEquals(6, ((CombinedData) kline().getData()).getLineData().getDataSets().get(3).getEntries().size());
        assertEquals(6, kline().getData().getXValCount());
    }

    @Test
    public void showsOrderNoticesForTheSymbolOnScreenOneAfterAnother() throws Exception {
        minute("USDCNH", 7.1914f, 7.2f, "2024-03-13 11:29:10");
        TextView notice = view.findViewById(R.id.tv_OrderRemind);
        // A push for another symbol starts no notice.
        orderPush("{\"userName\":\"李*\",\"tradeType\":\"2\",\"quotecode\":\"XAUUSD\",\"money\":100}");
        assertNull(notice.getAnimation());

        orderPush("{\"userName\":\"王*\",\"tradeType\":\"1\",\"quotecode\":\"USDCNH\",\"money\":200}");
        orderPush("{\"userName\":\"张*\",\"tradeType\":\"2\",\"quotecode\":\"USDCNH\",\"money\":300}");
        MyLineChartRenderer renderer = (MyLineChartRenderer) line().getRenderer();
        // The notice is placed by padding at the renderer's computed position.
        assertEquals(renderer.getW(), notice.getPaddingLeft());
        assertEquals(renderer.getH(), notice.getPaddingTop());
        assertTrue(notice.getPaddingLeft() > 0 && notice.getPaddingTop() > 0);
        draw(W, H);
        // Of the two queued pushes, the first is shown first.
        assertEquals("王*看涨200元", notice.getText().toString());
        // Characters 2 and 3 are the order type that follows the two-character name; type 1 and
        // type 2 get different colours.
        ForegroundColorSpan[] spans = ((Spanned) notice.getText()).getSpans(2, 4, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#FF4E56"), spans[0].getForegroundColor());
        shot(name() + "-order", W, H);

        // the fade ends 2.5 s after it started (a detached view draws at time 0), then the next notice starts
        notice.getAnimation().getTransformation(2600, new Transformation());
        // Drawing after the fade moves on to the queued notice.
        draw(W, H);
        assertEquals("张*看跌300元", notice.getText().toString());
        assertEquals(Color.parseColor("#2EBA80"), ((Spanned) notice.getText()).getSpans(2, 4, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void anOrderPushBeforeAnySymbolIsIgnored() {
        // A view with no symbol loaded yet.
        create(name());
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        orderPush("{\"userName\":\"王*\",\"tradeType\":\"1\",\"quotecode\":\"USDCNH\",\"money\":200}");
        EventBus.getDefault().unregister(errors);
        // Zero means the push was dropped without any subscriber throwing.
        assertEquals(0, errors.count);
    }

    /** Counts the exceptions that subscribers threw (EventBus catches and logs them). */
    public static class Errors {
        /**
         * Subscriber exceptions seen while registered.
         */
        int count;

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            count++;
        }
    }

    @Test
    public void aDroppedViewGetsNoMoreEvents() throws Exception {
        minute("USOIL", 79.02f, 79.3f, "2024-03-13 22:29:10");
        // Dropping the view unregisters the manager from EventBus.
        manager.onDropViewInstance(view);
        assertFalse(EventBus.getDefault().isRegistered(manager));
        refresh("USOIL", 2);
        // The refresh after the drop changes nothing: the minute chart stays and no candles load.
        assertEquals(View.VISIBLE, line().getVisibility());
        assertNull(kline().getData());
        // Cleared so that dropView in the base class doesn't drop the view a second time.
        view = null;
    }
}
