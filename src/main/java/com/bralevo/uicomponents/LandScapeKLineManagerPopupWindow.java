/*
 * Hosts, as a React Native view manager, a landscape chart that switches between a
 * minute-by-minute price line and a candlestick chart with MA5/10/20/60 lines. A sticky
 * RefreshKLinePopupWindow event sets the symbol and calls defaultKLineSelected, which clears both
 * charts and starts a Retrofit/Rx request for the chosen period. Minute data goes through
 * changeMinuteData, setXLabels and setData; bar data goes through pollingKline and setKlineData.
 * Later RefreshQuote events either extend the minute line from the quote snapshot or fetch the
 * newest bar. Both paths share mData, lkline, entryNew and the session-time fields, so they depend
 * on the first load having run.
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
 * createViewInstance overwrites every view field, so the manager's fields always refer to the most
 * recently created view, and EventBus delivers to the manager rather than to a view.
 */
public class LandScapeKLineManagerPopupWindow extends SimpleViewManager<RelativeLayout> {
    /**
     * These are selector values read from the refresh event's type, not request codes: OneMinute
     * is sent to the API as 7, and the other K-line selectors are sent unchanged.
     */
    private static final int TimeSharing = 0;//分时
    private static final int OneMinute = 1;//1分钟
    private static final int FiveMinutes = 2;//5分钟
    private static final int FifteenMinutes = 3;//15分钟
    private static final int ThirtyMinutes = 4;//30分钟
    private static final int AnHour = 5;//1小时
    private static final int FourHours = 6;//4小时
    private static final int ADay = 9;//日线

    /**
     * 当前的K线类型
     */
    private int KLineType = 0;//默认分时
    /**
     * setData compares this with TimeSharing (0) to show the line chart, and setKlineData compares
     * it with OneMinute (1) to show the MA row, so 1 here means "any K-line" and not "one minute".
     */
    private int ShowKLineOrMinute = 0;//0 显示分时 1 显示k线
    /**
     * Session layout taken from the open and close strings: oTime/cTime are the open and close
     * hours, oMinute/cMinute their minutes, DTime the open day-of-month, and mTime the hours
     * spanned. The slot count is mTime*60 + cMinute - oMinute.
     */
    private int mTime, oTime, cTime, oMinute, cMinute, DTime;
    private String openTime, openDate;
    private String closeTime, closeDate;
    /**
     * Maps a minute-slot index to an "HH:mm" label; setXLabels fills five keys, and they are
     * pushed to the x axis in setData.
     */
    private SparseArray<String> stringSparseArray;//时间轴
    private String mSymbol;//行情代码
    /**
     * The last full bar response; the latest bar is appended to its date and data lists, and mData
     * is recalculated from the whole object.
     */
    private KLine lkline;

    /**
     * Each request kind has one slot, and every new request unsubscribes the previous one first,
     * so only the latest response of a kind reaches the charts.
     */
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionLastKline = null;

    /**
     * Previous close from the quote snapshot's yQuote, set on each refresh event; minute points
     * measure change and percent against it, and a zero value gives an infinite or NaN percent
     * instead of an exception.
     */
    private float productClose;//产品昨日收盘价
    /**
     * Becomes true after the first appended bar; removeKlineData uses it so that it only drops a
     * bar that was appended earlier.
     */
    private boolean isadd = false;

    /**
     * mData is shared by both modes: parseMinutes fills its minute map and calculate fills its bar
     * and MA lists. mData1 holds only the minute average series.
     */
    private DataParse mData;
    private DataParse mData1;

    /**
     * 分时图坐标轴
     */
    private MyXAxis xAxisLine;
    private MyYAxis axisLeftLine;
    private MyYAxis axisRightLine;

    /**
     * K线图坐标轴
     */
    private XAxis xAxisK;
    private YAxis axisLeftK;
    private YAxis axisRightK;
    /**
     * The LineData on lineChart; it stays null until a minute load finishes, and the quote handler
     * appends to it directly.
     */
    private LineData lineData;//分时图的数据
    private TextView combinedma5, combinedma10, combinedma20, combinedma60;//Ma
    private TextView tvOrderRemind;
    /**
     * FIFO of order notices waiting to be shown; its head is the text of the fade animation
     * currently running.
     */
    private List<MySpannableStringBuilder> noticeList;
    private OrderLineChart lineChart;//分时图
    private MyCombinedChart combinedchart;//k线图
    private Context mContext;
    private RelativeLayout llMa;

    private Wave mWaveDrawable;
    private TextView tvLoading;

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        // The order matters: reMatrix, noticeList and reMatrixData must exist before initMatrix,
        // and initData must run before initChartGestureListener, which captures the mData
        // reference at construction time.
        mContext = reactContext;
        // The layout is inflated without a parent, and only the inner rl container is handed to
        // React Native.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lskline, null);
        RelativeLayout rl = view.findViewById(R.id.rl);
        reMatrix = new Matrix();
        noticeList = new ArrayList<>();
        reMatrixData = new float[9];
        lineChart = view.findViewById(R.id.line_chart);
        combinedchart = view.findViewById(R.id.combinedchart_ma);
        llMa = view.findViewById(R.id.ll_ma);
        combinedma5 = view.findViewById(R.id.combined_ma5);
        combinedma10 = view.findViewById(R.id.combined_ma10);
        combinedma20 = view.findViewById(R.id.combined_ma20);
        combinedma60 = view.findViewById(R.id.combined_ma60);
        tvOrderRemind = view.findViewById(R.id.tv_OrderRemind);
        tvLoading = view.findViewById(R.id.tv_loading);

        // setCompoundDrawables draws with the drawable's existing bounds, so the 80x80 bounds must
        // be set first or the wave would not show.
        mWaveDrawable = new Wave();
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        initData();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();

        // EventBus throws if the same subscriber registers twice, and a new view instance reuses
        // this manager, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rl;
    }

    /**
     * Starts the wave animation and shows the loading label; request callbacks call hideLoading on
     * both success and error.
     */
    public void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }


    private void initChartGestureListener() {
        // mData is never reassigned after initData, so the listener keeps seeing each later
        // calculate result through this one reference.
        combinedchart.setOnChartGestureListener(new SingleChartGestureListener(combinedchart, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60}, mData));
    }

    private void initChartSelectedListener() {
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
                // The highlighted x index is used directly as the index into the MA list;
                // setKlineData builds the entries with x = key and reads getmaDatas().get(key), so
                // the two line up. indicatorformat drops trailing zeros, for example 12.50 becomes
                // "12.5".
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    /**
     * A 3x3 affine matrix in row-major order that scales x by 5 and leaves y and translation
     * alone. defaultKLineSelected applies it after each K-line reset, so a new period opens zoomed
     * to show one fifth of its bars.
     */
    private Matrix reMatrix;//X方向放大5倍
    private float[] reMatrixData;

    private void initMatrix() {
        // Index 0 is scale-x, 4 is scale-y and 8 is the perspective term; the other entries stay
        // zero, so there is no skew or translation.
        reMatrixData[0] = 5f;
        reMatrixData[1] = 0f;
        reMatrixData[2] = 0f;
        reMatrixData[3] = 0f;
        reMatrixData[4] = 1f;
        reMatrixData[5] = 0f;
        reMatrixData[6] = 0f;
        reMatrixData[7] = 0f;
        reMatrixData[8] = 1;

        reMatrix.setValues(reMatrixData);
    }


    private void initStockChart() {
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);

        // Both charts are configured once here; defaultKLineSelected only clears data and toggles
        // visibility, and never re-styles them.
        initMinute();//初始化分时
        initKLine();//初始化K线

    }

    private void initMinute() {
        // Zoom is off for the minute chart because its x axis is a fixed slot count for the whole
        // session, not the number of points loaded.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The second argument forces exactly five evenly spaced price labels between the min and
        // max that setData assigns.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        // Grid and axis colours match the background, which blends these lines into it.
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The right axis shows only its two end labels, formatted as percentages by
        // MyRYAxisValueFormatter.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
    }


    private void initKLine() {
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false);
        // Only horizontal pinch is allowed; with auto-scale min/max the y range is refitted to the
        // candles currently visible while dragging.
        combinedchart.setScaleYEnabled(false);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.getLegend().setEnabled(false);
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);

        // The dash pattern is 10 on, 5 off, phase 0.
        xAxisK.enableGridDashedLine(10f, 5f, 0f);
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
        // The right K-line axis draws nothing and only takes part in layout.
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // Without deceleration a fling stops the moment the finger lifts.
        combinedchart.setDragDecelerationEnabled(false);
    }

    private void initData() {
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<String>();
        // Up to two decimals with no forced zeros: 3.1 gives "3.1" and 3.0 gives "3".
        indicatorformat = new DecimalFormat("#####.##");
    }


    @Override
    public void onDropViewInstance(RelativeLayout view) {
        // After the drop the manager gets no events until createViewInstance registers it again.
        super.onDropViewInstance(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote events) {
        // Quote events that arrive before the sticky refresh event has set a symbol are ignored.
        if (TextUtils.isEmpty(mSymbol))
            return;
        //更新当前的K线(只有K线需要更新当前的，分时不需要)
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote()) {//quota推送有变，更新当前的K线
            if (KLineType != TimeSharing) {//其他K线
                //更新当前的K线
                if (subscriptionLastKline != null)
                    subscriptionLastKline.unsubscribe();
                // Fetches the bar still forming for the current period; any earlier in-flight
                // request was unsubscribed just above, so only this response is applied.
                subscriptionLastKline = RetrofitUtil.newObserver(
                        JeApi.Wrapper.getLastKLine(KLineType, mSymbol),
                        new NetReqObserver<LastKline>() {
                            @Override
                            public void onSuccess(LastKline lastKline) {
                                try {
                                    // Drops the bar appended by an earlier update, unless its
                                    // start matches the last bar, before the fresh copy is
                                    // appended.
                                    removeKlineData(lastKline);
                                    List<Float> dataAdd = new ArrayList<>();
                                    // The order inside the list is open, close, low, high, which
                                    // is the order mData.calculate reads from lkline's data list.
                                    dataAdd.add(0, Float.valueOf(lastKline.getData().getOpen()));
                                    dataAdd.add(1, Float.valueOf(lastKline.getData().getClose()));
                                    dataAdd.add(2, Float.valueOf(lastKline.getData().getLow()));
                                    dataAdd.add(3, Float.valueOf(lastKline.getData().getHigh()));
                                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), dataAdd);
                                    // Everything is recalculated from the full lkline, so the MA
                                    // values for the new bar include the whole history;
                                    // addKlineData then copies only the last element to the chart.
                                    mData.calculate(lkline);
                                    addKlineData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        }

        // K-line types stop here. For the minute chart the next check stops once the last key + 1
        // reaches the slot count: for a 09:30 to 11:30 session there are 120 slots, so last key
        // 119 ends the updates.
        if (KLineType != TimeSharing)//是k线就return掉
            return;

        //是分时
        if ((lineChart.getLineData() != null
                && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= (lineChart.getLineData().getXValCount())))
            return;
        //分时数据已经铺满x轴，return

        //加最新数据
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote()) {
            if (lineChart.getLineData() != null) {//显示分时的情况下更新最新一条分时
                // The quote's createDate is read by character position: day at 8-9, time at 11-15
                // and minute at 14-15, with the hour taken between the first space and colon.
                MinutesBean minuteBean = new MinutesBean();
                String date = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                final float price = MainApplication.newResult.getData().get(mSymbol).getQuote();

                /* 下面要计算日期，将字符串转成整形*/
                int dayOffset = Integer.parseInt(date.substring(8, 10)) - DTime;
                int h = Integer.parseInt(date.substring(date.indexOf(" ") + 1, date.indexOf(":")));
                int m = Integer.parseInt(date.substring(14, 16));
                int j = 0;
                if (dayOffset == 0) {
                    j = h - oTime;
                } else {
                    j = h - oTime + 24;
                }
                // The minute slot for the quote. With open 09:30 and quote 10:05 the result is j=1
                // and l=60+5-30-1=34. With open 21:00 and quote 01:15 the next day, j=1-21+24=4
                // and l=240+15-0-1=254.
                int l = j * 60 + m - oMinute - 1;

                minuteBean.time = date.substring(11, 16);
                minuteBean.price = price;
                // cha is the absolute change and percent is a fraction: previous close 100 and
                // price 101 give cha 1 and percent 0.01, shown as "1.00%".
                minuteBean.cha = minuteBean.price - productClose;
                minuteBean.percent = minuteBean.cha / productClose;
                // A new minute: the bean is stored under l, and the line then gets the previous
                // minute's price and the new price, both at x = l.
                if (lineData.getDataSetByIndex(0).getEntryForXIndex(l) == null
                ) {//该分钟还没有点，新增
                    mData.getmDatas().put(l, minuteBean);//画图的数据

                    // A previous price exists only once the map holds at least two keys;
                    // keyAt(size-2) is the minute before the one just put.
                    if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                        int preX = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                        MinutesBean bean = mData.getmDatas().get(preX);
                        lineData.addEntry(new Entry(bean.price, l), 0);
                    }
                    // entryNew now marks this minute's point, so the next quote in the same minute
                    // goes to the else branch and replaces it.
                    entryNew = new Entry(minuteBean.price, l);
                    lineData.addEntry(entryNew, 0);

                } else {//更新currentPrice

                    // Same minute, or a minute dataset 0 already reports an entry for: the point
                    // at l is replaced instead of added.
                    Entry oldEntry = null;
                    // entryNew is the last point drawn, set by setData or by the previous quote.
                    // Any slots between it and l are filled with its value so the line has no
                    // gaps.
                    int preX = entryNew.getXIndex();

                    // Example: entryNew at x=30 and l=33 adds fillers at 31, 32 and 33 carrying
                    // the old price, and entryNew becomes the filler at 33. When l equals preX the
                    // loop does not run.
                    for (int i = preX + 1; i <= l; i++) {
                        float v = entryNew.getVal();
                        oldEntry = new Entry(v, i);//前一个点

                        lineData.addEntry(oldEntry, 0);
                    }
                    if (oldEntry != null) {
                        entryNew = oldEntry;
                    }

                    // Removes the latest point, either the filler at l or the previous latest
                    // point, so that exactly one price point is added back at l.
                    lineData.removeEntry(entryNew, 0);
                    mData.getmDatas().remove(l);//画图的数据
                    // The map entry for l is replaced, so mData holds one bean per minute key.
                    mData.getmDatas().put(l, minuteBean);//画图的数据
                    entryOld = new Entry(this.price, l);//老点(时间老了)
                    entryNew = new Entry(minuteBean.price, l);//最新点(最新的点)

                    lineData.addEntry(entryNew, 0);

                    // keyOld and minutesBean record the slot and bean last replaced.
                    keyOld = l;
                    minutesBean = minuteBean;

                }
                ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);

                // notifyDataSetChanged recalculates the data bounds and counts after addEntry and
                // removeEntry; invalidate alone would redraw with stale ranges.
                lineChart.notifyDataSetChanged();

                lineChart.invalidate();
            }
        }
    }


    /**
     * entryNew is the latest plotted price point: setData seeds it and every quote moves it. The
     * fill loop reads its x index, so it must be non-null before a same-minute update; setData
     * leaves it null when mData has no minutes.
     */
    Entry entryOld, entryNew;//老点(前一个点)   新点(最新的点)
    /**
     * Set from setData's last loop key and from each same-minute replacement.
     */
    int keyOld;//前一个点
    MinutesBean minutesBean;//前一个点的MinuteBean

    /**
     * Selector values with no case leave every chart and request unchanged.
     */
    private void defaultKLineSelected(int type) {
        switch (type) {
            case TimeSharing://默认分时
                showOrderTip();
                // Resets the touch matrix so zoom and drag from the previous period don't carry
                // over. The minute case skips reMatrix because its chart is not zoomed.
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                // Clearing the data is required here: changeMinuteData and pollingKline only send
                // a request when their chart reports no data.
                combinedchart.clear();
                // The line chart stays hidden until setData makes it visible; in K-line mode it
                // remains hidden.
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;//当显示分时
                // KLineType is updated after the request starts, and the response arrives later,
                // so callbacks see the new type.
                changeMinuteData();
                KLineType = TimeSharing;
                break;
            case OneMinute://1分钟，接口里的类型是7
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                // refresh applies the 5x x-scale to the bar chart after the reset; the bars loaded
                // later are drawn under that zoom.
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;//当显示k线
                // The one-minute period is requested as 7, and KLineType stores 7 so that later
                // last-bar requests use the same code.
                pollingKline(7);
                KLineType = 7;
                break;
            case FiveMinutes://5分钟
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;//当显示k线
                pollingKline(FiveMinutes);
                KLineType = FiveMinutes;
                break;
            case FifteenMinutes://15分钟
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;////当显示k线
                pollingKline(FifteenMinutes);
                KLineType = FifteenMinutes;
                break;
            case ThirtyMinutes://30分钟
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;////当显示k线
                pollingKline(ThirtyMinutes);
                KLineType = ThirtyMinutes;
                break;
            case AnHour://1小时
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);
                llMa.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;//当显示k线
                pollingKline(AnHour);
                KLineType = AnHour;
                break;
            case FourHours://4小时
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);//分时不可见
                llMa.setVisibility(View.INVISIBLE);//Ma不可见
                ShowKLineOrMinute = 1;//当显示k线
                pollingKline(FourHours);
                KLineType = FourHours;
                break;
            case ADay://日线
                hideOrderTip();
                combinedchart.getViewPortHandler().getMatrixTouch().reset();
                combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
                combinedchart.clear();
                lineChart.setVisibility(View.INVISIBLE);//分时不可见
                llMa.setVisibility(View.INVISIBLE);//Ma不可见
                ShowKLineOrMinute = 1;//当显示k线
                pollingKline(ADay);
                KLineType = ADay;
                break;
        }
    }

    /**
     * When data is already shown, both the LineData values and the chart are cleared, so the
     * re-read below is null and a full reload runs.
     */
    private void changeMinuteData() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }

        // Re-read after clearing; a null value is what triggers the request.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null)
            subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null)
            subscriptionMinute1.unsubscribe();
        // Two requests run in sequence: the session plan first, and the average series only after
        // the plan is parsed, because createLineDataSet needs mTime, oMinute and cMinute for the
        // slot count.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                            hideLoading();
                            // A non-200 code goes to _onError in the else branch, which hides the
                            // loader and leaves the chart empty.
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // The open and close strings are read by position: day at 8-9,
                                // "HH:mm" at 11-15 and minute at 14-15.
                                DTime = Integer.parseInt(openDate.substring(8, 10));//字符串换成整型
                                openTime = openDate.substring(11, 16);  //小时：分钟
                                closeTime = closeDate.substring(11, 16); //小时：分钟
                                // Hours are parsed from between the first space and the first
                                // colon, so a one-digit hour also parses.
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));

                                // DataUtils.maxOrMin compares the close and open date parts; when
                                // it reports a crossing, 24 is added. Open 21:00 and close 02:30
                                // the next day give mTime = 2 - 21 + 24 = 5 and 5*60 + 30 - 0 =
                                // 330 slots.
                                if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {//跨天
                                    mTime = cTime - oTime + 24;//横坐标总时间条数
                                } else {
                                    mTime = cTime - oTime;//横坐标总时间条数
                                }

                                stringSparseArray.clear();
                                // Labels are rebuilt from the freshly parsed openTime and mTime.
                                stringSparseArray = setXLabels();

                                // The average request is stored in its own slot, so
                                // changeMinuteData can cancel it separately from the plan request.
                                subscriptionMinute1 = RetrofitUtil.newObserver(
                                        JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(final TimeSharingPlan sPlan) {
                                                hideLoading();
                                                if (sPlan.getCode() == 200) {
                                                    // The plan response is kept final so this nested
                                                    // callback can pass it in together with the average
                                                    // series.
                                                    createLineDataSet(timeSharingPlan, sPlan, productClose);
                                                } else {
                                                    //没有均线的情况下
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    // With a non-200 average response the price line is
                                                    // still drawn without the average line, and the
                                                    // message is passed to the base error handler.
                                                    super._onError(new Error(sPlan.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                // A failed average request also falls back to
                                                // drawing the price line alone.
                                                super._onError(e);
                                                //没有均线的情况下
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                                hideLoading();
                                            }
                                        }
                                );
                            } else {
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }
                        }

                        @Override

                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    }
            );
        }
    }

    /**
     * A fetch is sent only when the bar chart has no data, which defaultKLineSelected ensures by
     * clearing it first.
     */
    private void pollingKline(final int periodType) {

        if (subscriptionKline != null)
            subscriptionKline.unsubscribe();
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(periodType, mSymbol),
                    new NetReqObserver<KLine>() {
                        @Override
                        public void onSuccess(KLine kLine) {
                            if (kLine.getCode() == 200) {
                                hideLoading();
                                // The full response is kept in lkline so that later last-bar
                                // updates can append to its lists.
                                lkline = kLine;
                                createKlineDataSet(kLine, periodType);
                            } else {
                                _onError(new Error(kLine.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    }
            );
        }
    }

    /**
     * Builds five labels at the start, the three quarter points and the end of the session. For
     * 09:30 to 11:30 (mTime 2): 0 gives 09:30, 29 gives 10:00, 59 gives 10:30, 89 gives 11:00 and
     * 119 gives 11:30.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> src = new SparseArray<String>();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date startDate = null;

        try {
            // openTime must be "HH:mm"; after a parse failure startDate stays null and the getTime
            // call below throws.
            startDate = df.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parsing and formatting use the same default time zone, so adding minutes in milliseconds
        // gives back wall-clock "HH:mm".
        src.put(0, df.format(startDate.getTime()));

        // The offsets stay in int range: 24 hours is 24*60*60000 = 86,400,000 ms, far below the
        // int maximum.
        src.put(mTime * 15 - 1,
                df.format(startDate.getTime() + (mTime * 15) * 1000 * 60));

        src.put(mTime * 30 - 1,
                df.format(startDate.getTime() + (mTime * 30) * 1000 * 60));//*1000*60 把分钟数换成毫秒
        src.put(mTime * 45 - 1,
                df.format(startDate.getTime() + (mTime * 45) * 1000 * 60));
        // The final label's key is the last slot, matching the slot count minus one used by the
        // minute chart.
        int position = mTime * 60 + cMinute - oMinute - 1;
        src.put(position, (df.format(startDate.getTime() + (mTime * 60 + cMinute - oMinute) * 1000 * 60)));
        return src;
    }

    private void createLineDataSet(TimeSharingPlan timeSharingPlan1,
                                   TimeSharingPlan timeSharingPlan2,
                                   float productClose) {
        // The price series always goes into mData; the average series goes into mData1 only when
        // its response was usable.
        mData.parseMinutes(timeSharingPlan1, productClose);
        if (timeSharingPlan2 != null) {
            mData1.parseMinutes(timeSharingPlan2, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }

    private void setMarkerView(DataParse dataParse) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);

        // All three marker views share one layout and receive the same DataParse to look up the
        // values they show.
        lineChart.setMarker(leftMarkerView, rightMarkerView, topMarkerView, dataParse);

    }

    private void setShowLabels(SparseArray<String> src) {
        // MyXAxis draws its labels from this sparse map instead of from the LineData x-values.
        xAxisLine.setXLabels(src);
    }

    private String[] getMinuteCount() {
        // An array of nulls whose length is the slot count; it sets the x-value count, which the
        // quote handler compares against to stop once the axis is full.
        return new String[mTime * 60 + cMinute - oMinute];
    }

    private void setData(DataParse mData, DataParse mData1) {
        // The view is shown only in minute mode, so a minute response arriving after a switch to a
        // K-line type keeps the chart hidden.
        if (ShowKLineOrMinute == TimeSharing) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);

        // The left axis spans the price range parsed into mData, and the right axis spans the
        // matching percent range.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());

        // A dashed line at 0 percent on the right axis marks the previous close; setBaseValue(0)
        // anchors that axis to it.
        LimitLine ll = new LimitLine(0);
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        ll.enableDashedLine(10f, 10f, 0f);
        axisRightLine.addLimitLine(ll);
        axisRightLine.setBaseValue(0.f);

        LineDataSet set1;

        // create a dataset and give it a type
        set1 = new LineDataSet(null, "分时图");
        set1.setDrawValues(false);

        //设置折线
        set1.setLineWidth(1f);
        set1.setCircleRadius(1.5f);//节点半径
        set1.setDrawCircleHole(false);
        set1.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set1.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));               //折线的颜色
        set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));//选中高亮线的颜色
        set1.setDrawFilled(true);
        set1.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        if (mData1 != null) {
            LineDataSet set2;

            // create a dataset and give it a type
            set2 = new LineDataSet(null, "分时图均线");
            set2.setDrawValues(false);

            //设置折线
            set2.setLineWidth(1f);
            set2.setCircleRadius(1.5f);//节点半径
            set2.setDrawCircleHole(false);
            set2.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            set2.setColor(ContextCompat.getColor(mContext, R.color.org));               //折线的颜色
            set2.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));//选中高亮线的颜色
            // Highlighting is off on the average line, so a touch selects only price points.
            set2.setHighlightEnabled(false);
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);

            dataSets.add(set2);
        }

        //add the data
        lineData = new LineData(
                getMinuteCount(), dataSets);

        // After the loop, keyEnd and entryCur hold the last minute key and point. They seed
        // keyOld and entryNew for the incremental updates.
        int keyEnd = 0;
        Entry entryCur = null;
        // Entries are keyed by minute slot, so missing minutes leave gaps in x rather than
        // shifting later points.
        for (int i = 0; i < mData.getmDatas().size(); i++) {

            keyEnd = mData.getmDatas().keyAt(i);
            MinutesBean value = mData.getmDatas().get(keyEnd);
            entryCur = new Entry(value.price, keyEnd);

            lineData.addEntry(entryCur, 0);
        }

        if (mData1 != null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                // This loop reuses keyEnd, so when an average series is present keyOld ends as the
                // average series' last key, not the price series' last key.
                keyEnd = mData1.getmDatas().keyAt(i);
                MinutesBean value = mData1.getmDatas().get(keyEnd);
                Entry e = new Entry(value.price, keyEnd);
                lineData.addEntry(e, 1);
            }
        }


        // set data
        lineChart.setData(lineData);
        // These seeds let the quote handler continue from the last loaded minute; entryOld starts
        // null until a same-minute update sets it.
        keyOld = keyEnd;
        entryOld = null;
        entryNew = entryCur;

        ((MyLineChartRenderer) lineChart.getRenderer()).setmSymbol(mSymbol);
        lineChart.invalidate();
    }

    private DecimalFormat indicatorformat;

    private void createKlineDataSet(KLine kLine, int periodType) {
        // calculate fills mData's bar and MA lists from the response before the chart reads them.
        mData.calculate(kLine);
        setKlineData(mData, periodType);
    }

    private void setKlineData(DataParse mData, int periodType) {

        // The marker view is bound to mData so a highlighted bar can look up its values.
        setKlineMarkerView(mData);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<CandleEntry> yVals = new ArrayList<>();

        ArrayList<Entry> list_ma5 = new ArrayList<>();
        ArrayList<Entry> list_ma10 = new ArrayList<>();
        ArrayList<Entry> list_ma20 = new ArrayList<>();
        ArrayList<Entry> list_ma60 = new ArrayList<>();


        // Each bar's sparse-array key is its x position in the candle set and in all four MA sets,
        // and the same key is used to index getmaDatas().
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            int key = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(key).date);

            list_ma5.add(new Entry(mData.getmaDatas().get(key).ma5, key));
            list_ma10.add(new Entry(mData.getmaDatas().get(key).ma10, key));
            list_ma20.add(new Entry(mData.getmaDatas().get(key).ma20, key));
            list_ma60.add(new Entry(mData.getmaDatas().get(key).ma60, key));

            // CandleEntry takes x, high, low, open, close; this order differs from the open,
            // close, low, high order used in lkline's data list.
            yVals.add(new CandleEntry(
                    key,
                    mData.getmKdatas().get(key).high,
                    mData.getmKdatas().get(key).low,
                    mData.getmKdatas().get(key).open,
                    mData.getmKdatas().get(key).close
            ));
        }

        // create a dataset and give it a type
        CandleDataSet set = new CandleDataSet(yVals, "KLINE");
        // Bars closing below the open use the green resource and rising bars use the red one, both
        // filled; bars with open equal to close use the neutral gray.
        set.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        set.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setHighlightEnabled(true);
        set.setShadowColorSameAsCandle(true);
        set.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));
        set.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set.setDrawValues(false);
        set.setShadowWidth(1.0f);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data = new CandleData(xVals, set);


        LineDataSet set01 = new LineDataSet(list_ma5, "MA5");
        // Only MA5 can be highlighted, so a touch on the MA lines reports through this set and
        // still triggers the MA labels update.
        set01.setHighlightEnabled(true);
        set01.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set01.setDrawValues(false);
        set01.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set01.setLineWidth(1.0f);
        set01.setDrawCircles(false);
        set01.setAxisDependency(YAxis.AxisDependency.LEFT);


        LineDataSet set02 = new LineDataSet(list_ma10, "MA10");
        set02.setHighlightEnabled(false);
        set02.setDrawValues(false);
        set02.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set02.setLineWidth(1.0f);
        set02.setDrawCircles(false);
        set02.setAxisDependency(YAxis.AxisDependency.LEFT);


        LineDataSet set03 = new LineDataSet(list_ma20, "MA20");
        set03.setHighlightEnabled(false);
        set03.setDrawValues(false);
        set03.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set03.setLineWidth(1.0f);
        set03.setDrawCircles(false);
        set03.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set04 = new LineDataSet(list_ma60, "MA60");
        set04.setHighlightEnabled(false);
        set04.setDrawValues(false);
        set04.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        set04.setLineWidth(1.0f);
        set04.setDrawCircles(false);
        set04.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set01);
        sets.add(set02);
        sets.add(set03);
        sets.add(set04);

        // create a data object with the datasets
        LineData ma_datas = new LineData(xVals, sets);

        // create a combined chartdata with the mData
        CombinedData combinedData = new CombinedData(xVals);
        // set the mData and settings to the mchart
        combinedData.setData(data);
        combinedData.setData(ma_datas);
        // Setting the data recomputes axis ranges from both the candle and the MA sets.
        combinedchart.setData(combinedData);


        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();

        // Zoom is limited to between 1x and 13x; culcMaxscale and culcMinscale return constants
        // whatever the bar count.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));
        // ShowKLineOrMinute is 1 for every K-line period, so the MA row shows for all of them.
        if (ShowKLineOrMinute == OneMinute) {
            llMa.setVisibility(View.VISIBLE);
        }
        // Scrolls so that the newest bar is in view under the 5x zoom set earlier.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);

        // The labels start with the newest bar's MA values, and selection later replaces them with
        // the values of the touched bar.
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));

        combinedchart.invalidate();

        // This post reaches eventBusAddLastKlineData on this manager, which fetches the bar still
        // forming and appends it. With EventBus's default posting mode, that handler runs inside
        // this call.
        VVEvents.AddLastKlineData events = new VVEvents.AddLastKlineData();
        events.type = periodType;
        EventBus.getDefault().post(events);
    }

    private void setKlineMarkerView(DataParse mData) {

        MyCombinedMarkerView mv = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);

        // Each load creates a new marker view bound to the current mData.
        combinedchart.setMarker(mv, mData);

    }

    private float culcMaxscale(float x) {
        // The argument is not used; the maximum zoom is always 13.
        return 13;
    }

    private float culcMinscale(float x) {
        return 1;
    }

    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastKlineData events) {

        //更新当前的K线
        if (events != null) {
            // Unsubscribing first keeps only one last-bar request active, shared with the quote
            // handler's path.
            if (subscriptionLastKline != null)
                subscriptionLastKline.unsubscribe();
            subscriptionLastKline = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getLastKLine(events.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline lastKline) {

                            // Unlike the quote path, nothing is removed here: the forming bar is
                            // appended after the freshly loaded history.
                            try {
                                // The list order is open, close, low, high, as mData.calculate
                                // expects.
                                List<Float> dataAdd = new ArrayList<>();
                                dataAdd.add(0, Float.valueOf(lastKline.getData().getOpen()));
                                dataAdd.add(1, Float.valueOf(lastKline.getData().getClose()));
                                dataAdd.add(2, Float.valueOf(lastKline.getData().getLow()));
                                dataAdd.add(3, Float.valueOf(lastKline.getData().getHigh()));
                                lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                                lkline.getData().getDataList().add(lkline.getData().getDataList().size(), dataAdd);
                                mData.calculate(lkline);
                                // addKlineData sets isadd, so from here on each quote-driven
                                // update removes this bar before appending the new one.
                                addKlineData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );


        }
    }

    private void addKlineData() {
        // Does nothing while the bar chart has no data, for example right after a period switch
        // cleared it.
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

            // Counts and ranges are recalculated after the appends, then redrawn.
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
            // Marks that the last bar on the chart was appended and can be removed by
            // removeKlineData.
            isadd = true;
        }

    }


    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {

            // At least one and at most two decimals: 12 gives "12.0" and 12.3456 gives "12.35". A
            // new format is built on every call.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);
        }
    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {

            // Same pattern as the K-line axis: at least one and at most two decimals.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The percent pattern multiplies by 100: 0.0123 gives "1.23%" and -0.005 gives
            // "-0.50%".
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);
        }
    }


    private void pollingMinute() {
        // Loads only the session plan and labels, and only when the chart has no data; it does not
        // draw a line.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null)
            subscriptionMinute.unsubscribe();
        // Only the plan slot is cancelled here; an average request in subscriptionMinute1 is left
        // running.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                            if (timeSharingPlan.getCode() == 200) {
                                hideLoading();
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                DTime = Integer.parseInt(openDate.substring(8, 10));//字符串换成整型
                                openTime = openDate.substring(11, 16);  //小时：分钟
                                closeTime = closeDate.substring(11, 16); //小时：分钟
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));

                                if (DataUtils.maxOrMin(closeDate.substring(0, closeDate.indexOf(" ")), openDate.substring(0, openDate.indexOf(" ")))) {//跨天
                                    mTime = cTime - oTime + 24;//横坐标总时间条数
                                } else {
                                    mTime = cTime - oTime;//横坐标总时间条数
                                }

                                // Recomputes the labels from the newly parsed openTime and mTime.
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
                    }
            );
        }

    }


    private void removeKlineData(LastKline newKline) {
        // Removal happens only after an append has been made; before that the chart holds only
        // loaded history.
        if (isadd) {
            // Characters 5 to 15 of the new bar's start date are compared with the last bar's date
            // label; when they match, nothing is removed.
            if (newKline.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {
                return;
            }
            // The last entry of both lkline lists is dropped so that the recalculation after the
            // append does not count the old copy.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);

            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);


            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);

            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);

            // Only the MA list is shortened here; the caller's calculate call rebuilds the bar
            // list from lkline.
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();
        }
    }

    /**
     * Span colours for order notices: rise for buy-side text, fall for sell-side text, and black
     * for the name and amount.
     */
    private int mRiseColor = Color.parseColor("#FF4E56");
    private int mFallColor = Color.parseColor("#2EBA80");
    private int mBlackColor = Color.parseColor("#333333");
    float price = 0;


    /**
     * Sticky delivery on the main thread: a view registered after the event was posted still
     * receives the last one on registration and loads that symbol and type.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void eventBusRefreshKLine(VVEvents.RefreshKLinePopupWindow events) {
        if (events != null) {
            mSymbol = events.mSymbol;
            // productClose is refreshed from the current snapshot before loading, so percent
            // values use this symbol's previous close.
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(events.type);
        }
    }

    /**
     * Renderer size and order details are updated for every push; a visible notice is queued only
     * for the current symbol in minute mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderPush(final VVEvents.OrderPush events) {
        if (events != null) {
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartW(lineChart.getWidth());
            ((MyLineChartRenderer) lineChart.getRenderer()).setLinechartH(lineChart.getHeight());
            ((MyLineChartRenderer) lineChart.getRenderer()).setQuotecode(events.orderPushData.getQuotecode());
            String orderType = "";
            // Trade type "1" is drawn as the rise order, and any other value as the fall order.
            if (events.orderPushData.getTradeType().equals("1")) {
                orderType = "看涨";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("1");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看涨");
            } else {
                orderType = "看跌";
                ((MyLineChartRenderer) lineChart.getRenderer()).setTradeType("2");
                ((MyLineChartRenderer) lineChart.getRenderer()).setOrderTypeText("看跌");
            }
            String userName = events.orderPushData.getUserName();
            String money = events.orderPushData.getMoney() + "元";
            ((MyLineChartRenderer) lineChart.getRenderer()).setUserName(userName);
            ((MyLineChartRenderer) lineChart.getRenderer()).setMoney(money);
            ((MyLineChartRenderer) lineChart.getRenderer()).setOrderPaint(tvOrderRemind.getPaint());
            // The notice text is the name, then the direction word, then the amount with its
            // currency character.
            if (TextUtils.equals(mSymbol, events.orderPushData.getQuotecode()) && KLineType==TimeSharing) {
                String noticeText = userName + orderType;
                noticeText = noticeText + money;
                try {
                    MySpannableStringBuilder spannableBuilder = new MySpannableStringBuilder(noticeText);
                    // Span ranges for a 2-character name, a 2-character direction and a
                    // 3-character amount: name 0-2, direction 2-4, amount 4-7.
                    spannableBuilder.setSpan(new ForegroundColorSpan(mBlackColor), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (events.orderPushData.getTradeType().equals("1")) {
                        spannableBuilder.setSpan(new ForegroundColorSpan(mRiseColor), userName.length(), noticeText.length() - money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableBuilder.setSpan(new ForegroundColorSpan(mFallColor), userName.length(), noticeText.length() - money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableBuilder.setSpan(new ForegroundColorSpan(mBlackColor), noticeText.length() - money.length(), noticeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The padding taken from the renderer's width and height positions the notice
                    // text inside the chart area.
                    setLayout(tvOrderRemind, ((MyLineChartRenderer) lineChart.getRenderer()).getW(), ((MyLineChartRenderer) lineChart.getRenderer()).getH());
                    // Only an empty queue starts the animation; otherwise the running chain shows
                    // the new item after the ones already queued.
                    if (noticeList != null && noticeList.size() == 0) {
                        noticeList.add(spannableBuilder);
                        tvOrderRemind.startAnimation(getQueeAnimation());
                    } else {
                        if (noticeList != null && noticeList.size() > 0) {
                            noticeList.add(spannableBuilder);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Only left and top padding are set, to move the text; right and bottom stay 0.
     */
    private void setLayout(View view, int w, int h) {
        view.setPadding(w, h, 0, 0);
    }

    private AlphaAnimation getQueeAnimation() {
        // Fades from opaque to clear over 2000 ms after a 500 ms delay, so each notice takes about
        // 2.5 s. fillAfter keeps it clear until the next run.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is set when the animation starts, so each run shows the current queue
                // head.
                showFirstData();

            }

            @Override
            public void onAnimationEnd(Animation animation) { //将集合第一个删掉  判断条件list.size>0
                // Removing the head and restarting while items remain drives the queue one notice
                // at a time.
                deleteFirstData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }

    /**
     * Empty or null queues leave the current text as it is.
     */
    private void showFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            tvOrderRemind.setText(noticeList.get(0));
        }
    }

    private void deleteFirstData() {
        if (noticeList != null && noticeList.size() > 0) {
            noticeList.remove(0);
            if (noticeList.size() > 0) {
                // The next animation starts only while notices remain, which ends the chain when
                // the queue is drained.
                tvOrderRemind.startAnimation(getQueeAnimation());
            }
        }
    }

    /**
     * Used for K-line modes: stops the fade, empties the queue and hides the text.
     */
    private void hideOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.INVISIBLE);
    }

    /**
     * Used for minute mode: resets the queue like hideOrderTip but leaves the text view visible
     * for new notices.
     */
    private void showOrderTip() {
        tvOrderRemind.clearAnimation();
        noticeList.clear();
        tvOrderRemind.setText("");
        tvOrderRemind.setVisibility(View.VISIBLE);
    }

    @Override
    public String getName() {
        // React Native looks up the native component by this name on the JavaScript side.
        return "LandScapeKLinePopupWindow";
    }
}
