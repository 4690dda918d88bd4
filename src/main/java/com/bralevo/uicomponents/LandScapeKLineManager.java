/*
 * Wraps two stock charts in a React Native view: a minute-by-minute price line with an optional
 * average line, and a candlestick chart with MA5, MA10, MA20 and MA60 lines. createViewInstance
 * builds the views and registers this manager with EventBus, and EventBus events then drive
 * everything else. A RefreshKLine event picks the symbol and chart type and starts Retrofit
 * requests whose results land in the shared mData and are drawn. RefreshQuote events extend the
 * last minute slot or replace the last candle. OrderPush events queue order notices that fade in
 * turn over the minute chart.
 */
package com.bralevo.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.DataUtils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChartRenderer;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.OrderLineChart;
import com.bralevo.stockchart.SingleChartGestureListener;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.MySpannableStringBuilder;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Each instance field points to the views and data of the most recently created view, because
 * createViewInstance overwrites them, so every event handler acts on that view.
 */
public class LandScapeKLineManager extends SimpleViewManager<RelativeLayout> {
    /**
     * Selector values accepted by defaultKLineSelected. Most k-line selectors send a request code
     * equal to their own value, but OneMinute (1) sends code 7. KLineType then holds that code,
     * for example 7 after OneMinute is chosen.
     */
    private static final int ADay = 9;
    private static final int TimeSharing = 0;
    private static final int OneMinute = 1;
    private static final int FiveMinutes = 2;
    private static final int FifteenMinutes = 3;
    private static final int ThirtyMinutes = 4;
    private static final int AnHour = 5;
    private static final int FourHours = 6;
    /**
     * Request code of the chart on screen. 0 means the minute chart, and the handlers compare it
     * with TimeSharing to choose between candle updates and minute updates.
     */
    private int KLineType = 0;
    /**
     * 0 while the minute chart is chosen and 1 while a candle chart is chosen. setData shows
     * lineChart only when this is 0, and setKlineData shows llMa only when it is 1.
     */
    private int ShowKLineOrMinute = 0;
    /**
     * Each subscription is unsubscribed before it is replaced, so at most one request of each kind
     * is in flight and a late reply from an earlier request cannot overwrite newer data.
     */
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionLastKline = null;
    /**
     * Set once addKlineData has appended a live candle. removeKlineData does nothing until this is
     * true, so the candles from the first full load are never removed.
     */
    private boolean isadd = false;

    /**
     * The fields below are parsed from the session open and close texts, with the day of month at
     * characters 8–10 and HH:mm at 11–16. oTime, cTime, oMinute and cMinute are the open and close
     * hour and minute, DTime is the open day of month, and mTime is the whole-hour span of the
     * session.
     */
    private int oTime;
    private int cTime;
    private int mTime;
    private int oMinute;
    private int cMinute;
    private int DTime;
    private String openDate;
    private String closeDate;
    private String openTime;
    private String closeTime;

    private Context mContext;
    private OrderLineChart lineChart;
    private MyCombinedChart combinedchart;
    private RelativeLayout llMa;
    private TextView combinedma5;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma60;
    private TextView tvOrderRemind;
    private TextView tvLoading;
    /**
     * Scales x by 5 and leaves everything else at identity. Every k-line switch applies it, so a
     * new candle chart opens zoomed five times horizontally.
     */
    private Matrix reMatrix;
    private float[] reMatrixData;
    private Wave mWaveDrawable;


    //线
    private MyYAxis axisRightLine;
    private MyYAxis axisLeftLine;
    private MyXAxis xAxisLine;
    private LineData lineData;
    /**
     * entryNew is the last price entry added to dataset 0. The live update path extends from its x
     * index, so setData must seed it before any quote update arrives.
     */
    Entry entryNew;
    Entry entryOld;
    MinutesBean minutesBean;
    int keyOld;


    //k
    private YAxis axisRightK;
    private YAxis axisLeftK;
    private XAxis xAxisK;

    /**
     * Colours for the order notice spans: one marks trade type "1", one marks any other trade
     * type, and the third is used for the name and the amount.
     */
    private int mRiseColor = Color.parseColor("#FF4E56");
    private int mFallColor = Color.parseColor("#2EBA80");
    private int mBlackColor = Color.parseColor("#333333");

    /**
     * Base price from getyQuote for the current symbol. Each minute's cha and percent are measured
     * from it, and the right axis limit line at 0 stands for it.
     */
    private float productClose;
    /**
     * Shared by both charts and never reassigned after initData, so the gesture listener and the
     * marker views, which get this reference, see every later parse or calculate.
     */
    private DataParse mData;
    private DataParse mData1;
    /**
     * Shows at most two decimals and no trailing zeros, for example 3.1 gives "3.1" and 7.0 gives
     * "7".
     */
    private DecimalFormat indicatorformat;
    private String mSymbol;
    /**
     * X axis labels keyed by minute slot, built by setXLabels and handed to xAxisLine in setData.
     */
    private SparseArray<String> stringSparseArray;
    /**
     * FIFO queue of order notices. Its head is the text being shown, and the fade animation
     * removes the head when it ends.
     */
    private List<MySpannableStringBuilder> noticeList;
    /**
     * Full k-line response kept from pollingKline. Live candles are appended to its date and data
     * lists and the whole response is run through mData.calculate again.
     */
    private KLine lkline;
    float price = 0;

    /**
     * Order matters here. initData must run before initChartGestureListener, which captures mData,
     * and before any selection, which formats text with indicatorformat. The views must be found
     * before initStockChart sets them up.
     */
    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext context) {
        this.mContext = context;
        // Inflated with no parent. Only the view with id rl is returned to React Native, and the
        // other views are reached through the fields set below.
        View v = LayoutInflater.from(mContext).inflate(R.layout.lskline, null);
        RelativeLayout rl = v.findViewById(R.id.rl);
        reMatrix = new Matrix();
        noticeList = new ArrayList<>();
        reMatrixData = new float[9];
        lineChart = v.findViewById(R.id.line_chart);
        combinedchart = v.findViewById(R.id.combinedchart_ma);
        llMa = v.findViewById(R.id.ll_ma);
        combinedma5 = v.findViewById(R.id.combined_ma5);
        combinedma10 = v.findViewById(R.id.combined_ma10);
        combinedma20 = v.findViewById(R.id.combined_ma20);
        combinedma60 = v.findViewById(R.id.combined_ma60);
        tvOrderRemind = v.findViewById(R.id.tv_OrderRemind);
        tvLoading = v.findViewById(R.id.tv_loading);
        mWaveDrawable = new Wave();
        // Bounds must be set because setCompoundDrawables draws a drawable at its own bounds.
        // Without them the loading wave would have zero size.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        initData();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
        // EventBus throws if an object registers twice, and another instance creation on this same
        // manager would register it again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rl;
    }

    /**
     * Makes the loading text visible and starts the wave animation. hideLoading reverses both in
     * the opposite order.
     */
    public void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener receives the four MA text views and the mData reference, so dragging the candle
     * chart can refresh the MA readouts from the current calculation.
     */
    private void initChartGestureListener() {
        combinedchart.setOnChartGestureListener(new SingleChartGestureListener(combinedchart, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60}, mData));
    }

    /**
     * On a tap, the highlighted x index is used directly as a position in getmaDatas(). This only
     * works while the MA list lines up one-to-one with the candle x indexes built in setKlineData.
     */
    private void initChartSelectedListener() {
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedma5.setText("MA5" + ":" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10" + ":" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20" + ":" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60" + ":" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Values follow android.graphics.Matrix order (scaleX, skewX, transX, skewY, scaleY, transY,
     * then three perspective values), so only the x scale of 5 differs from identity.
     */
    private void initMatrix() {
        reMatrixData[0] = 5.0f;
        reMatrixData[1] = 0.0f;
        reMatrixData[2] = 0.0f;
        reMatrixData[3] = 0.0f;
        reMatrixData[4] = 1.0f;
        reMatrixData[5] = 0.0f;
        reMatrixData[6] = 0.0f;
        reMatrixData[7] = 0.0f;
        reMatrixData[8] = 1.0f;
        reMatrix.setValues(reMatrixData);
    }

    /**
     * The minute chart and the candle chart are set up once here and reused. Switching type clears
     * their data rather than rebuilding the views.
     */
    private void initStockChart() {
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        initMinute();
        initKLine();
    }

    /**
     * Pinch and double-tap zoom are off for the minute chart. The left axis shows prices with
     * exactly five evenly spaced labels, and the right axis shows percent change with two labels
     * at its minimum and maximum.
     */
    private void initMinute() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1f);
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Passing true forces exactly this many labels, evenly spaced between the axis minimum and
        // maximum that setData sets.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));

    }


    /**
     * The candle chart scrolls horizontally but does not scale on y. Auto min/max fits the y range
     * to the candles in view after each drag. Only the left axis draws labels, inside the chart.
     */
    private void initKLine() {
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1f);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.getLegend().setEnabled(false);
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.enableGridDashedLine(10f, 5f, 0);
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);
        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // With deceleration off, a drag stops when the finger lifts, so the gesture listener's
        // last readout matches the final position.
        combinedchart.setDragDecelerationEnabled(false);

    }

    /**
     * One DataParse holds the price series and the other the average series. mData1 is only filled
     * when the average request succeeds.
     */
    private void initData() {
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<>();
        indicatorformat = new DecimalFormat("#####.##");
    }

    /**
     * Unregisters so this manager no longer receives quote, k-line or order events after React
     * Native drops the view.
     */
    @Override
    public void onDropViewInstance(RelativeLayout view) {
        super.onDropViewInstance(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the posting thread, since no thread mode is given. It only acts when the current
     * symbol's quote differs between preResult and newResult. For candle charts it replaces the
     * live candle; for the minute chart it writes the quote into its minute slot.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote refreshQuote) {
        if (TextUtils.isEmpty(mSymbol)) {
            return;
        }
        // preResult may be null before a second quote has arrived, and then nothing is updated.
        // newResult is read without a check, so it must already hold this symbol.
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(this.mSymbol).getQuote() != MainApplication.newResult.getData().get(this.mSymbol).getQuote()) {
            if (KLineType != TimeSharing) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                // Fetches the newest candle for the current request code. The previous fetch is
                // cancelled first so two replies cannot both append.
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, this.mSymbol),
                        new NetReqObserver<LastKline>() {
                            @Override
                            public void onSuccess(LastKline lastKline) {
                                try {
                                    // removeKlineData drops the previously appended live candle
                                    // when its start text differs from the last drawn date, before
                                    // the fresh candle is appended below.
                                    removeKlineData(lastKline);
                                    List<Float> data = new ArrayList<>();
                                    // OHLC values go into the list in the order open, close, low,
                                    // high. The same order is used in eventBusAddLastKlineData, so
                                    // both paths feed mData.calculate alike.
                                    data.add(0, Float.valueOf(lastKline.getData().getOpen()));
                                    data.add(1, Float.valueOf(lastKline.getData().getClose()));
                                    data.add(2, Float.valueOf(lastKline.getData().getLow()));
                                    data.add(3, Float.valueOf(lastKline.getData().getHigh()));
                                    // The end date and the values are appended together so
                                    // lkline's date list and data list stay the same length.
                                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), data);
                                    mData.calculate(lkline);
                                    addKlineData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
        // Everything below concerns only the minute chart.
        if (KLineType != TimeSharing) {
            return;
        }
        // the minute chart is already filled up to its last x slot
        if (lineChart.getLineData() != null && mData.getmDatas() != null && mData.getmDatas().size() > 0 && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount()) {
            return;
        }
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(this.mSymbol).getQuote() != MainApplication.newResult.getData().get(this.mSymbol).getQuote()) {
            // No line data means the first minute load has not finished. Updates are skipped until
            // setData has built lineData and entryNew.
            if (lineChart.getLineData() == null) {
                return;
            }
            MinutesBean minuteBean = new MinutesBean();
            String time = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
            float price = MainApplication.newResult.getData().get(mSymbol).getQuote();
            // A nonzero day offset means the quote falls after midnight of a session that opened
            // the day before. Example with open 21:30: a quote at 21:45 on the same day gives
            // (21-21)*60+45-30-1 = 14. A quote at 01:10 the next day gives (1-21+24)*60+10-30-1 =
            // 219.
            int dayOffset = Integer.parseInt(time.substring(8, 10)) - DTime;
            int hour = Integer.parseInt(time.substring(time.indexOf(" ") + 1, time.indexOf(":")));
            int minute = Integer.parseInt(time.substring(14, 16));
            int indext = 0;
            if (dayOffset == 0) {
                indext = (hour - oTime) * 60 + minute - oMinute - 1;
            } else {
                indext = (hour - oTime + 24) * 60 + minute - oMinute - 1;

            }
            // HH:mm taken from the quote's create time, in the same character layout as the
            // session texts.
            minuteBean.time = time.substring(11, 16);
            minuteBean.price = price;
            // percent is a fraction, and the right axis formatter multiplies it by 100. With
            // productClose 100 and price 101, cha is 1, percent is 0.01 and the label reads
            // "1.00%".
            minuteBean.cha = minuteBean.price - productClose;
            minuteBean.percent = minuteBean.cha / productClose;
            // A slot with no entry gets a new bean. When an earlier bean exists, the previous
            // price is added at this x before the new price, so the line rises or falls straight
            // up or down at the new minute instead of sloping across the gap.
            if (lineData.getDataSetByIndex(0).getEntryForXIndex(indext) == null) {
                mData.getmDatas().put(indext, minuteBean);
                if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                    // The key just put is the highest, so position size-2 is the bean recorded
                    // before it.
                    int keyold = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                    MinutesBean minutesBeanOld = mData.getmDatas().get(keyold);
                    lineData.addEntry(new Entry(minutesBeanOld.price, indext), 0);
                }
                entryNew = new Entry(minuteBean.price, indext);
                lineData.addEntry(entryNew, 0);
            } else {
                // When an entry is found for the slot, slots after entryNew up to the quote's slot
                // are filled with entryNew's price. Example: entryNew at x 10 with value 5 and
                // indext 12 adds (5,11) and (5,12). The last added entry is then removed and
                // replaced with the new price.
                Entry entryNew1 = null;
                for (int i = entryNew.getXIndex() + 1; i <= indext; i++) {
                    entryNew = new Entry(entryNew.getVal(), i);
                    lineData.addEntry(entryNew, 0);
                    entryNew1 = entryNew;
                }
                if (entryNew1 != null)
                    entryNew = entryNew1;
                // Removes the most recently added entry, which is at indext after the loop, or the
                // existing entryNew when the loop did not run. The new price entry added next
                // takes its place.
                lineData.removeEntry(entryNew, 0);
                mData.getmDatas().remove(indext);
                mData.getmDatas().put(indext, minuteBean);
                entryOld = new Entry(this.price, indext);
                entryNew = new Entry(minuteBean.price, indext);
                lineData.addEntry(entryNew, 0);
                keyOld = indext;
                minutesBean = minuteBean;
            }
            ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
            // Entries were added straight into lineData, so the chart must recompute its bounds
            // before invalidate draws them.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }


    /**
     * Each candle case resets the touch matrix, applies the 5x reMatrix and clears the candle
     * chart. Clearing is what lets pollingKline fetch, since it only requests when getData() is
     * null. The time-sharing case clears the candle chart and reloads the minute chart. A type
     * with no case changes nothing.
     */
    private void defaultKLineSelected(int type) {
        switch (type) {
            case TimeSharing:
                showOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.clear();
                // The minute chart stays hidden while loading. setData makes it visible again once
                // data arrives and ShowKLineOrMinute is still 0.
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;
                changeMinuteData();
                KLineType = 0;
                break;
            case OneMinute:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(7);
                KLineType = 7;
                break;
            case FiveMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(2);
                KLineType = 2;
                break;
            case FifteenMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(3);
                KLineType = 3;
                break;
            case ThirtyMinutes:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(4);
                KLineType = 4;
                break;
            case AnHour:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(5);
                KLineType = 5;
                break;
            case FourHours:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(6);
                KLineType = 6;
                break;
            case ADay:
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(9);
                KLineType = 9;
                break;
        }
    }

    /**
     * Clearing first makes getLineData() null, so the request below always runs. Loading takes two
     * steps: the session plan gives the time bounds and price series, then the average series is
     * fetched. The chart is drawn only after the second step succeeds or fails.
     */
    private void changeMinuteData() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        // After clear() this reads back null, which both selects the fetch branch and drops the
        // reference to the old data.
        lineData = lineChart.getLineData();
        if (this.subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            this.subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(this.mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            // Only code 200 is treated as success. Any other code goes to _onError
                            // with the server message and draws nothing.
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));
                                // When maxOrMin returns true for the close day and open day, 24 is
                                // added, which fits a session that crosses midnight. Example: open
                                // 21:30 and close 04:00 give mTime = 4-21+24 = 7.
                                boolean isMaxDy = DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")));
                                if (isMaxDy) {
                                    mTime = cTime - oTime + 24;
                                } else {
                                    mTime = cTime - oTime;
                                }
                                // The labels depend on the time fields just parsed, so they are
                                // rebuilt on every successful plan.
                                stringSparseArray.clear();
                                stringSparseArray = setXLabels();
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan plan) {
                                                hideLoading();
                                                if (plan.getCode() == 200) {
                                                    // The price series always comes from the first
                                                    // reply. The average series is added only when this
                                                    // reply's code is 200, so a failed average still
                                                    // shows the price line alone.
                                                    createLineDataSet(timeSharingPlan, plan, productClose);
                                                } else {
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    // Reports the failure through the base handler after
                                                    // the price line has been drawn.
                                                    super._onError(new Error(plan.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                                hideLoading();
                                            }
                                        });

                            } else {
                                hideLoading();
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    });

        }
    }

    /**
     * Requests only when the candle chart holds no data. defaultKLineSelected clears it first, so
     * each type switch loads once. A successful reply is kept in lkline for later live appends.
     */
    private void pollingKline(final int type) {
        if (this.subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            this.subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, this.mSymbol),
                    new NetReqObserver<KLine>() {
                        @Override
                        public void onSuccess(KLine kl) {
                            if (kl.getCode() == 200) {
                                hideLoading();
                                lkline = kl;
                                createKlineDataSet(kl, type);
                            } else {
                                // A non-200 code is sent to _onError, which hides the loading
                                // indicator that the success branch would otherwise hide.
                                _onError(new Error(kl.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Same first step as changeMinuteData: it refreshes the session time fields and the x labels.
     * It does not fetch the average series, does not draw, and does not clear existing line data.
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (this.subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            this.subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(this.mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            if (timeSharingPlan.getCode() == 200) {
                                hideLoading();
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));
                                boolean isMaxDy = DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")));
                                if (isMaxDy) {
                                    mTime = cTime - oTime + 24;
                                } else {
                                    mTime = cTime - oTime;
                                }
                                stringSparseArray = setXLabels();
                            } else {
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }

                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    });
        }
    }


    /**
     * Puts five labels at slot 0, at slots one quarter, one half and three quarters of mTime whole
     * hours in, and at the last slot. Example with open 21:30, mTime 7 and close 04:00: keys 0,
     * 104, 209, 314 and 389 get "21:30", "23:15", "01:00", "02:45" and "04:00".
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> list = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(openTime);
            sdf.parse(closeTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        list.put(0, sdf.format(date.getTime()));
        // Each key is the slot before the minute it names. mTime*15 minutes after open lands on
        // key mTime*15-1, the same -1 offset used when quotes are mapped to slots.
        list.put(mTime * 15 - 1, sdf.format(date.getTime() + (mTime * 15 * 1000 * 60)));
        list.put(mTime * 30 - 1, sdf.format(date.getTime() + (mTime * 30 * 1000 * 60)));
        list.put(mTime * 45 - 1, sdf.format(date.getTime() + (mTime * 45 * 1000 * 60)));
        // The last key counts the exact minutes, including cMinute and oMinute, so it matches the
        // slot count from getMinuteCount minus one. Formatting with HH:mm wraps past midnight, as
        // in 21:30 plus 390 minutes giving 04:00.
        list.put((mTime * 60 + cMinute - oMinute - 1), sdf.format(date.getTime() + ((mTime * 60 + cMinute - oMinute) * 1000 * 60)));
        return list;
    }

    /**
     * Parses the price plan into mData and, when there is one, the average plan into mData1, both
     * measured from productClose, and then builds the chart from them.
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }

    }

    /**
     * The three marker views share one layout and get the parsed data, so highlighted values can
     * be shown at the left, right and top of the chart.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView mv1 = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView mv2 = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView mv3 = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(mv1, mv2, mv3, mData);
    }

    private void setShowLabels(SparseArray<String> list) {
        xAxisLine.setXLabels(list);
    }

    /**
     * Only the length is used: it sets how many x slots the minute chart has. Example: mTime 7,
     * cMinute 0 and oMinute 30 give 7*60+0-30 = 390 slots.
     */
    private String[] getMinuteCount() {
        return new String[mTime * 60 + cMinute - oMinute];
    }

    /**
     * The left axis spans the parsed price min and max, and the right axis the percent min and
     * max. Dataset 0 is the filled price line. Dataset 1, present only when ds1 is given, is the
     * average line with highlighting off. Entries are placed at their minute slot keys, so gaps
     * stay empty.
     */
    private void setData(DataParse ds, DataParse ds1) {
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(ds);
        setShowLabels(stringSparseArray);
        axisLeftLine.setAxisMinValue(ds.getMin());
        axisLeftLine.setAxisMaxValue(ds.getMax());
        axisRightLine.setAxisMinValue(ds.getPercentMin());
        axisRightLine.setAxisMaxValue(ds.getPercentMax());
        // A dashed line at 0 percent on the right axis marks productClose.
        LimitLine ll1 = new LimitLine(0f);
        ll1.setLineWidth(1f);
        ll1.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        ll1.enableDashedLine(10f, 10f, 0f);
        axisRightLine.addLimitLine(ll1);
        axisRightLine.setBaseValue(0);
        LineDataSet set1 = null;
        LineDataSet set2 = null;
        set1 = new LineDataSet(null, "分时图");
        set1.setDrawValues(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(1.5f);
        set1.setDrawCircleHole(false);
        set1.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set1.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set1.setDrawFilled(true);
        set1.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set1);
        if (ds1 != null) {
            set2 = new LineDataSet(null, "分时图均线");
            set2.setDrawValues(false);
            set2.setLineWidth(1f);
            set2.setCircleRadius(1.5f);
            set2.setDrawCircleHole(false);
            set2.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            set2.setColor(ContextCompat.getColor(mContext, R.color.org));
            set2.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            set2.setHighlightEnabled(false);
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            sets.add(set2);
        }
        // The x count is fixed at the full session length, so live quotes fill slots up to the
        // session close without changing the axis.
        lineData = new LineData(getMinuteCount(), sets);

        int keyEnd = 0;
        Entry entryNew = null;
        // SparseArray iteration follows ascending keys, so entries are added left to right and the
        // last entry is the latest minute.
        for (int i = 0; i < ds.getmDatas().size(); i++) {
            keyEnd = ds.getmDatas().keyAt(i);
            MinutesBean minutesBean = ds.getmDatas().get(keyEnd);
            entryNew = new Entry(minutesBean.price, keyEnd);
            lineData.addEntry(entryNew, 0);
        }
        if (ds1 != null) {
            for (int i = 0; i < ds1.getmDatas().size(); i++) {
                keyEnd = ds1.getmDatas().keyAt(i);
                MinutesBean minutesBean = ds1.getmDatas().get(keyEnd);
                Entry entry = new Entry(minutesBean.price, keyEnd);
                lineData.addEntry(entry, 1);
            }
        }
        lineChart.setData(lineData);
        keyOld = keyEnd;
        entryOld = null;
        // Seeds the live quote path, which extends the line from this entry's x index.
        this.entryNew = entryNew;
        ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
        lineChart.invalidate();

    }

    /**
     * mData.calculate derives the candles and MA values that setKlineData reads, so it must run
     * first.
     */
    private void createKlineDataSet(KLine kLine, int type) {
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    /**
     * Each candle and its four MA points share the key from getmKdatas() as their x index. The x
     * labels are the candle dates in the same order. The MA5 set is the only line that can be
     * highlighted, which is why onValueSelected receives its indexes.
     */
    private void setKlineData(DataParse data, int type) {
        setKlineMarkerView(data);
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<CandleEntry> yVals1 = new ArrayList<>();
        ArrayList<Entry> ma5 = new ArrayList<>();
        ArrayList<Entry> ma10 = new ArrayList<>();
        ArrayList<Entry> ma20 = new ArrayList<>();
        ArrayList<Entry> ma60 = new ArrayList<>();

        for (int i = 0; i < data.getmKdatas().size(); i++) {
            int index = data.getmKdatas().keyAt(i);
            xVals.add(data.getmKdatas().get(index).date);

            ma5.add(new Entry(data.getmaDatas().get(index).ma5, index));
            ma10.add(new Entry(data.getmaDatas().get(index).ma10, index));
            ma20.add(new Entry(data.getmaDatas().get(index).ma20, index));
            ma60.add(new Entry(data.getmaDatas().get(index).ma60, index));

            // CandleEntry takes the x index, then the shadow high and low, then open and close, so
            // the wick spans high to low and the body spans open to close.
            yVals1.add(new CandleEntry(
                    index,
                    data.getmKdatas().get(index).high,
                    data.getmKdatas().get(index).low,
                    data.getmKdatas().get(index).open,
                    data.getmKdatas().get(index).close
            ));
        }
        CandleDataSet set1 = new CandleDataSet(yVals1, "KLINE");
        set1.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        set1.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setHighlightEnabled(true);
        set1.setShadowColorSameAsCandle(true);
        set1.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));
        set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set1.setDrawValues(false);
        set1.setShadowWidth(1f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, set1);

        LineDataSet lineDataSet1 = new LineDataSet(ma5, "MA5");
        lineDataSet1.setHighlightEnabled(true);
        lineDataSet1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        lineDataSet1.setLineWidth(1.0f);
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet lineDataSet2 = new LineDataSet(ma10, "MA10");
        lineDataSet2.setHighlightEnabled(false);
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        lineDataSet2.setLineWidth(1.0f);
        lineDataSet2.setDrawCircles(false);
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet lineDataSet3 = new LineDataSet(ma20, "MA20");
        lineDataSet3.setHighlightEnabled(false);
        lineDataSet3.setDrawValues(false);
        lineDataSet3.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        lineDataSet3.setLineWidth(1.0f);
        lineDataSet3.setDrawCircles(false);
        lineDataSet3.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet lineDataSet4 = new LineDataSet(ma60, "MA60");
        lineDataSet4.setHighlightEnabled(false);
        lineDataSet4.setDrawValues(false);
        lineDataSet4.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        lineDataSet4.setLineWidth(1.0f);
        lineDataSet4.setDrawCircles(false);
        lineDataSet4.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mas = new ArrayList<>();
        mas.add(lineDataSet1);
        mas.add(lineDataSet2);
        mas.add(lineDataSet3);
        mas.add(lineDataSet4);
        LineData lineData = new LineData(xVals, mas);
        CombinedData cd = new CombinedData(xVals);
        cd.setData(candleData);
        cd.setData(lineData);
        combinedchart.setData(cd);
        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();
        // Zoom is limited to between 1x and 13x, whatever the candle count.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));
        if (ShowKLineOrMinute == 1)
            llMa.setVisibility(View.VISIBLE);
        // Scrolls to the newest candle, so the latest bars are in view after a load.
        combinedchart.moveViewToX(data.getmKdatas().size() - 1);
        // The readouts start at the newest MA values, and selection or dragging updates them
        // later.
        combinedma5.setText("MA5" + ":" + indicatorformat.format(data.getmaDatas().get(data.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10" + ":" + indicatorformat.format(data.getmaDatas().get(data.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20" + ":" + indicatorformat.format(data.getmaDatas().get(data.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60" + ":" + indicatorformat.format(data.getmaDatas().get(data.getmaDatas().size() - 1).ma60));
        combinedchart.invalidate();
        // Fetches the newest candle right after a full load. The event goes back to
        // eventBusAddLastKlineData on this manager, carrying the request code that built the
        // chart.
        VVEvents.AddLastKlineData addLastKlineData = new VVEvents.AddLastKlineData();
        addLastKlineData.type = type;
        EventBus.getDefault().post(addLastKlineData);
    }

    private void setKlineMarkerView(DataParse data) {
        MyCombinedMarkerView mCombinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(mCombinedMarkerView, data);
    }

    /**
     * Appends the newest candle without removing anything first, since nothing live has been
     * appended yet. The append sets isadd, which lets later quote updates replace that candle.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastKlineData addLastKlineData) {
        if (addLastKlineData != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(addLastKlineData.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline lastKline) {
                            try {
                                List<Float> data = new ArrayList<>();
                                data.add(0, Float.valueOf(lastKline.getData().getOpen()));
                                data.add(1, Float.valueOf(lastKline.getData().getClose()));
                                data.add(2, Float.valueOf(lastKline.getData().getLow()));
                                data.add(3, Float.valueOf(lastKline.getData().getHigh()));
                                lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                                lkline.getData().getDataList().add(lkline.getData().getDataList().size(), data);
                                mData.calculate(lkline);
                                addKlineData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Uses the last elements of the recalculated MA and candle lists, with x index size-1 for
     * both. This assumes mData.calculate has just run on lkline with the new bar appended. The
     * four MA values go to datasets 0–3 in MA5, MA10, MA20, MA60 order, matching setKlineData.
     * Nothing happens while the chart has no data.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null) {
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size() - 1,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close
            ), 0);
            ((CombinedData) combinedchart.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
            isadd = true;
        }
    }

    /**
     * Acts only after a live candle has been appended. Characters 5–16 of the incoming start date,
     * "MM-dd HH:mm" in the date layout used here, are compared as text with the last drawn date.
     * When they are equal it returns and removes nothing. Otherwise the last bar is removed from
     * lkline, from all five datasets and from the x values.
     */
    private void removeKlineData(LastKline lastKline) {
        if (isadd) {
            if (lastKline.getData().getStartDate().substring(5,16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {
                return;
            }
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
            // The MA list entry is removed here so the next calculate and append line up with the
            // shortened chart.
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
        }
    }

    /**
     * Sticky delivery on the main thread means that, if the event was posted as sticky, a view
     * created later still gets the latest symbol and type when it registers. The symbol and
     * productClose are set before the switch because every request and minute calculation reads
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventBusRefreshKLine(VVEvents.RefreshKLine refreshKLine) {
        if (refreshKLine != null) {
            this.mSymbol = refreshKLine.mSymbol;
            this.productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(refreshKLine.type);
        }
    }

    /**
     * The renderer always receives the order's code, trade type, user name, amount and text paint.
     * The queued text notice is added only when the order is for the current symbol and the minute
     * chart is showing. Trade type "1" picks one label and colour, and any other value picks the
     * other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderPush(VVEvents.OrderPush orderPushData) {
        if (orderPushData != null) {
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartW(lineChart.getWidth());
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartH(lineChart.getHeight());
            ((MyLineChartRenderer) lineChart.getRenderer()).setQuotecode(orderPushData.orderPushData.getQuotecode());
            String tradeType = "";
            if (orderPushData.orderPushData.getTradeType().equals("1")) {
                tradeType = "看涨";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("1");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看涨");
            } else {
                tradeType = "看跌";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("2");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看跌");
            }
            String userName = orderPushData.orderPushData.getUserName();
            // The amount is shown with a fixed currency suffix appended.
            String money = orderPushData.orderPushData.getMoney() + "元";
            ((MyLineChartRenderer) lineChart.getRenderer()).setUserName(userName);
            ((MyLineChartRenderer) lineChart.getRenderer()).setMoney(money);
            ((MyLineChartRenderer) lineChart.getRenderer()).setOrderPaint(tvOrderRemind.getPaint());

            if (TextUtils.equals(mSymbol, orderPushData.orderPushData.getQuotecode()) && KLineType == TimeSharing) {
                String userNameAndTradeType = userName + tradeType;
                String userNameMoney = userNameAndTradeType + money;
                try {
                    MySpannableStringBuilder spannableStr = new MySpannableStringBuilder(userNameMoney);
                    // The spans split the text into name, trade label and amount by length.
                    // Example: a 3-character name, a 2-character label and "50元" give spans [0,3),
                    // [3,5) and [5,8).
                    spannableStr.setSpan(new ForegroundColorSpan(mBlackColor), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (orderPushData.orderPushData.getTradeType().equals("1")) {
                        spannableStr.setSpan(new ForegroundColorSpan(mRiseColor), userName.length(), userNameAndTradeType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStr.setSpan(new ForegroundColorSpan(mFallColor), userName.length(), userNameAndTradeType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableStr.setSpan(new ForegroundColorSpan(mBlackColor), userNameAndTradeType.length(), userNameMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Padding by the renderer's W and H moves the notice text to the position the
                    // renderer reports.
                    setLayout(tvOrderRemind, ((MyLineChartRenderer) lineChart.getRenderer()).getW(), ((MyLineChartRenderer) lineChart.getRenderer()).getH());
                    // Only the first notice starts the animation. Notices added while one is
                    // showing wait in the queue, and deleteFirstData starts the next one.
                    if (noticeList != null && noticeList.size() == 0) {
                        noticeList.add(spannableStr);
                        tvOrderRemind.startAnimation(getQueeAnimation());
                    } else if (noticeList != null && noticeList.size() > 0) {
                        noticeList.add(spannableStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * The left and top padding place the content inside the view at the given offsets.
     */
    private void setLayout(View view, int w, int h) {
        view.setPadding(w, h, 0, 0);
    }

    /**
     * Fades from opaque to transparent over 2000 ms after a 500 ms delay, so each notice takes
     * about 2.5 s. fillAfter leaves the view transparent when it ends. The start callback sets the
     * head text and the end callback removes it, which chains the queue.
     */
    private AlphaAnimation getQueeAnimation() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        aa.setStartOffset(500);
        aa.setInterpolator(new AccelerateInterpolator());
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showFirstData();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteFirstData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return aa;
    }

    private void showFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            tvOrderRemind.setText(noticeList.get(0));
        }
    }

    /**
     * Removes the notice just shown and starts the fade again while more are waiting. When the
     * queue is empty the chain stops until OrderPush adds another notice.
     */
    private void deleteFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            noticeList.remove(0);
            if (noticeList.size() > 0) {
                tvOrderRemind.startAnimation(getQueeAnimation());
            }
        }
    }

    /**
     * Stops any fade, drops queued notices and hides the text. Candle types call this, so notices
     * never build up while they cannot be shown.
     */
    private void hideOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.INVISIBLE);
    }

    /**
     * Same reset as hideOrderTip but leaves the text visible, ready for notices on the minute
     * chart.
     */
    private void showOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 1 for any candle count, so the chart can always zoom out to show every candle.
     */
    private float culcMinscale(float xVals) {
        return 1f;
    }

    /**
     * Returns 13 for any candle count.
     */
    private float culcMaxscale(float xVals) {
        return 13f;
    }

    /**
     * React Native uses this name to find the component when JavaScript requests it.
     */
    @Override
    public String getName() {
        return "LandScapeKLine";
    }

    /**
     * Minute chart price labels always show at least one decimal and at most two, for example 3
     * gives "3.0" and 3.5 gives "3.5".
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyLYAxisValueFormatter() {
            mFormat = new DecimalFormat("###0.0#");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value);
        }
    }

    /**
     * Multiplies by 100 and always shows two decimals, for example 0.0123 gives "1.23%".
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyRYAxisValueFormatter() {
            mFormat = new DecimalFormat("#0.00%");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value);
        }
    }

    /**
     * Uses the same pattern as the minute price axis, applied to the candle chart's left axis.
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyKLYAxisValueFormatter() {
            mFormat = new DecimalFormat("###0.0#");
        }

        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value);
        }
    }

}
