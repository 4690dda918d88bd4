/*
 * Exercises the landscape quote view as a React Native component rather than as an activity. After
 * MainActivity starts, the QuoteMarketLandSpace view manager is taken from the React instance
 * manager and asked to create its view. Tests then drive the view through BridgeDataManager:
 * freshQuotation supplies quotes, and showAllScreenKline fills the view for a symbol only when a
 * quote for that symbol has been given. The manager is removed from EventBus after each test.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.stockchart.MyLineChart;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * No qualifiers here, so the default device configuration is used, unlike the activity test.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteMarketLandSpaceRNTest extends RnTestBase {
    private ViewManager manager;
    private RelativeLayout view;

    @Override
    @Before
    public void startApp() {
        try {
            TestServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.startApp();
        // the JS side renders <QuoteMarketLandSpace/>
        manager = ((ReactRootView) activity.findViewById(R.id.fragment_container)).getReactInstanceManager().createViewManager("QuoteMarketLandSpace");
        // The theme context wraps the current React context with the activity as base. The view's
        // root is a RelativeLayout, which holds every id the tests look up.
        view = (RelativeLayout) manager.createView(new ThemedReactContext((ReactApplicationContext) rc, activity));
    }

    @After
    public void drop() {
        // Drops the manager from the default EventBus singleton, so events posted in later tests
        // do not reach it.
        EventBus.getDefault().unregister(manager);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds a one-entry quote map keyed by the symbol. The price is spliced in as a bare JSON
     * number and the other fields are fixed.
     */
    private void quote(String symbol, String price) {
        ((MyNativeModule) module("BridgeDataManager")).freshQuotation("{\"" + symbol + "\":{\"contract\":\"" + symbol + "\",\"createDate\":\"2024-03-14 00:59:30\","
                + "\"high\":2174,\"low\":2168,\"newDate\":\"2024-03-14 00:59:30\",\"open\":2169,\"preClose\":2170,\"productName\":\"黄金\","
                + "\"quote\":" + price + ",\"yQuote\":2170,\"priceSpace\":\"\",\"priceSpaceRate\":\"\",\"priceColor\":\"\",\"changePriceColor\":\"\",\"org\":\"\"}}");
    }

    @Test
    public void showAllScreenKlineOpensTheViewForTheSymbol() throws Exception {
        quote("XAUUSD", "2171.5");
        ((MyNativeModule) module("BridgeDataManager")).showAllScreenKline("XAUUSD");
        assertEquals("黄金", text(R.id.tv_ProductName));
        assertEquals("2171.5", text(R.id.tv_CurrentPrice));
        assertEquals("+2", text(R.id.tv_UpDown));
        MyLineChart line = view.findViewById(R.id.line_chart);
        TestServer.await(() -> line.getLineData() != null);
        assertEquals(120, line.getLineData().getXValCount());

        view.findViewById(R.id.rb_FifteenMinutes).performClick();
        Chart kline = view.findViewById(R.id.combinedchart);
        // Waits for the fifteen-minute K-line, which has 24 bars on the stub server.
        TestServer.await(() -> kline.getData() != null && kline.getData().getXValCount() == 24);
        assertEquals(24, kline.getData().getXValCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.combined_ll).getVisibility());
        view.findViewById(R.id.rb_KDJ).performClick();
        // Choosing KDJ shows its label row and hides MACD's.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_kdj).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ll_macd).getVisibility());
    }

    @Test
    public void aNewQuoteInTheLastPeriodReplacesTheLastBarOnEveryLine() throws Exception {
        quote("XAUUSD", "2171.5");
        ((MyNativeModule) module("BridgeDataManager")).showAllScreenKline("XAUUSD");
        view.findViewById(R.id.rb_FifteenMinutes).performClick();
        Chart kline = view.findViewById(R.id.combinedchart);
        TestServer.await(() -> kline.getData() != null && kline.getData().getXValCount() == 24);
        // Holds the dataset list of the current data. The await below reads this same list, so the
        // refresh must replace the entry inside it.
        List<DataSet<?>> ma = ((CombinedData) kline.getData()).getLineData().getDataSets();
        // Index 23 is the newest of the 24 bars.
        Entry last = ma.get(0).getEntries().get(23);
        quote("XAUUSD", "2172.5");
        TestServer.await(() -> ma.get(0).getEntries().get(23) != last);
        assertEquals(24, kline.getData().getXValCount());
        // The count stays at 24 on line dataset 3 and on the candles, so the newest bar was
        // replaced, not appended.
        assertEquals(24, ma.get(3).getEntries().size());
        assertEquals(24, ((CombinedData) kline.getData()).getCandleData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void withoutAQuoteForTheSymbolNothingHappens() throws Exception {
        quote("USOIL", "2171.5");
        ((MyNativeModule) module("BridgeDataManager")).showAllScreenKline("XAUUSD");
        // With a quote only for another symbol, the header stays empty and no minute chart is
        // loaded.
        assertEquals("", text(R.id.tv_ProductName));
        assertNull(((MyLineChart) view.findViewById(R.id.line_chart)).getLineData());
    }
}
