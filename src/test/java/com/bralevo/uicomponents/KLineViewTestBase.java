package com.bralevo.uicomponents;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralevo.MainActivity;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.TestServer;
import com.bralevo.bean.Info;
import com.bralevo.bean.OrderPushData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.VVEvents;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app against the stand-in server and makes chart views through their managers as the JS side would; the minute-chart case runs for each view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class KLineViewTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ViewManager<RelativeLayout> manager;
    RelativeLayout view;

    @Before
    public void startApp() throws Exception {
        TestServer.start();
        // The event bus is process-wide. Sticky refresh events from an earlier test would
        // otherwise reach the new view.
        EventBus.getDefault().removeAllStickyEvents();
        // These static quote results outlive an activity and are cleared for the same reason.
        MainApplication.newResult = MainApplication.preResult = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Makes the view and loads its minute chart for symbol, after a quote at time. */
    abstract void minute(String symbol, float price, float yQuote, String time) throws Exception;

    @Test
    public void aSecondQuoteInANewMinuteReplacesTheFirst() throws Exception {
        minute("XAUUSD", 2170.5f, 2160f, "2024-03-14 00:30:10");
        // as mid-session: the plan ends at 00:30 (slot 89)
        Field f = manager.getClass().getDeclaredField("mData");
        f.setAccessible(true);
        SparseArray<?> minutes = ((DataParse) f.get(manager)).getmDatas();
        DataSet<?> prices = ((MyLineChart) view.findViewById(R.id.line_chart)).getLineData().getDataSets().get(0);
        // Slots 90 to 119 are removed from the minute map and from the price set together, so both
        // agree that 90 is the next empty slot.
        for (int x = 119; x >= 90; x--) {
            minutes.remove(x);
            prices.removeEntry(x);
        }
        float last = prices.getEntryForXIndex(89).getVal();
        // Two quotes in the same new minute, 00:31.
        quote("XAUUSD", 2171f, 2160f, "2024-03-14 00:31:05");
        quote("XAUUSD", 2172f, 2160f, "2024-03-14 00:31:20");
        // slot 90 (00:31): the step from the last price, then the newest price
        List<Float> at90 = new ArrayList<>();
        for (Entry e : prices.getEntries())
            if (e.getXIndex() == 90) at90.add(e.getVal());
        assertEquals(Arrays.asList(last, 2172f), at90);
    }

    @After
    public void dropView() {
        // A test that already dropped its view sets it to null, so it is not dropped twice.
        // Dropping before destroy takes the manager off the event bus.
        if (view != null) manager.onDropViewInstance(view);
        controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    RelativeLayout create(String name) {
        // The manager comes from the React instance the activity hosts, as when the JS side
        // creates the view.
        ReactInstanceManager rim = ((ReactRootView) activity.findViewById(R.id.fragment_container)).getReactInstanceManager();
        manager = rim.createViewManager(name);
        view = manager.createView(new ThemedReactContext((ReactApplicationContext) rim.getCurrentReactContext(), activity));
        return view;
    }

    /** A quote tick as the JS feed hands it to the app (MyNativeModule posts it, MainActivity keeps it). */
    static void quote(String symbol, float price, float yQuote, String createDate) {
        Info info = new Info();
        info.setQuote(price);
        info.setyQuote(yQuote);
        info.setCreateDate(createDate);
        QueryQuoteMap map = new QueryQuoteMap();
        map.setCode(200);
        map.setData(Collections.singletonMap(symbol, info));
        EventBus.getDefault().post(map);
    }

    /** As MyNativeModule.orderPush does with the JSON from JS. */
    static void orderPush(String json) {
        VVEvents.OrderPush push = new VVEvents.OrderPush();
        push.orderPushData = new Gson().fromJson(json, OrderPushData.class);
        EventBus.getDefault().post(push);
    }

    /**
     * Waits the same way as the server-backed tests.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        TestServer.await(done);
    }

    /** Lays the view out at w x h px and draws it (the charts place their points while drawing). */
    Bitmap draw(int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves a screenshot into the build folder. */
    void shot(String name, int w, int h) throws Exception {
        // The folder holding robolectric.properties is the compiled test classes. The screenshots
        // go to a sibling folder, and mkdirs is harmless if it already exists.
        File testClasses = new File(KLineViewTestBase.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile();
        File dir = new File(testClasses.getParentFile(), "screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            draw(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
