/*
 * Builds a React Native landscape quote view with a price header, a minute line chart and six
 * K-line charts. Three of the K-line charts draw candles with MA, EMA or Boll lines; the other
 * three draw MACD, KDJ and RSI, and touches and highlights on all six are linked. A sticky
 * EventBus event sets the symbol and the opening quote, then initView wires styles and listeners
 * and initData fills the header and requests minute data. Radio buttons clear the charts and
 * request minute data or a K-line period. Refresh events redraw the header and add or replace the
 * newest minute point or bar, and mData holds the series that the charts and labels read.
 */
package com.bralevo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import android.graphics.Color;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import android.widget.Toast;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.bean.MinutesBean;
import java.util.ArrayList;
import android.graphics.Paint;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.util.VVEvents;
import com.github.mikephil.charting.utils.Utils;
import com.bralevo.bean.LastKline;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import com.bralevo.bean.Info;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Widgets, chart state, parsed series and request handles are all instance fields, so every method
 * works on the views found by the latest createViewInstance call and the data from the latest
 * QuoteMarketRN event.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    /**
     * Set in createViewInstance to the React context. Chart styling resolves colours through it
     * and the loading drawable reads resources through it, so initView and initData must run after
     * createViewInstance.
     */
    protected Context mContext;
    private RadioGroup rgKlineChoose;//分时，日，二日，周，月
    private RadioGroup rgIndicatorsMKR, rgIndicatorsMEB;
    //综合指标,均线，布林线，MACD ，KDJ，RSI

    private LinearLayout llMa, llEma, llBoll, llMacd, llKdj, llRsi;
    private TextView combinedma5, combinedma10, combinedma20, combinedma60, combinedema1,
            combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
            combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3;

    private MyCombinedChart combinedchart, combinedchartema, combinedchartboll;
    private CombinedChart macdCombinedChart, kdjCombinedChart, rsiCombinedChart;

    private MyLineChart lineChart;
    private Wave mWaveDrawable;
    private TextView tvOpen, tvHigh, tvLow, tvPreClose, tvLoading;
    private TextView tvProductName, tvCurrentPrice, tvUpDown, tvUpDownPercent;

    /**
     * Symbol key used by every request and by every lookup in MainApplication's result maps. Only
     * eventBusQuoteMarketRN sets it, so no request can run before that event arrives.
     */
    private String mSymbol;


    /**
     * Handles to in-flight requests. Each one is unsubscribed before its slot is reused, so a new
     * request of the same kind replaces the old one and a late reply for an earlier choice is not
     * delivered.
     */
    private Subscription subscriptionKline = null, subscriptionMinute = null, subscriptionMinute1 = null, subscriptionLastKline = null;

    /**
     * Period code of the K-line on screen, with 0 meaning minute mode. The refresh handler uses it
     * to fetch the last bar for that period, and it skips minute updates while the code is
     * non-zero.
     */
    int KLineType = 0;
    /**
     * 0 in minute mode, 1 in K-line mode. setData and setKlineData make their chart visible only
     * when this still matches, so a reply that arrives after the user switched modes stays hidden.
     */
    int ShowKLineOrMinute = 0;
    /**
     * The last full K-line reply. Newer bars are appended to its date and data lists, and the
     * whole list is then passed to mData.calculate again, so its rows must stay in the same order
     * as the reply.
     */
    private KLine lkline;


    MyYAxis axisLeftLine, axisRightLine;//线性图
    YAxis axisLeftBoll, axisRightBoll, axisLeftEma, axisRightEma, axisLeftK, axisRightK;//综合指标
    YAxis axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;

    XAxis xAxisK, xAxisBoll, xAxisEma;

    /**
     * 保存数据的对象
     */
    private DataParse mData;
    /**
     * mData holds the minute price series and every K-line series; mData1 holds only the minute
     * average line, which is parsed separately so the price line can be drawn without it.
     */
    private DataParse mData1;
    /**
     * Number of hours the minute chart spans. The x axis has 60 slots per hour, so this value
     * fixes the slot count and the label positions.
     */
    int mTime;
    /**
     * Hour of the first minute point, hour of the last one, and day of month of the first one, all
     * parsed from the plan reply. Live minute positions are counted from oTime, and DTime decides
     * whether a quote has crossed into the next day.
     */
    int oTime, cTime, DTime;
    /**
     * Full first and last timestamps from the plan reply and their HH:mm parts; setXLabels starts
     * its labels from openTime.
     */
    String openDate, openTime, closeDate, closeTime;

    /**
     * Minute chart data. Live updates add and remove entries on this object, so it must be the
     * same instance the chart holds after setData.
     */
    LineData lineData;

    /**
     * Header values. productClose is the previous close and the base for every change and percent
     * shown; productZhangdie is the current quote minus that close and decides sign and colour.
     */
    private float productOpen, productHigh, productLow, productClose, productQuote, productZhangdie;
    /**
     * Time of the last quote that differed from the previous result; addMinute reads it to find
     * the minute slot.
     */
    private String productNewDate;


    /**
     * Becomes true after the first bar is appended by addKlineData. Until then removeKlineData
     * does nothing, so the first refreshed bar is only added.
     */
    boolean isadd = false;

    /**
     * Touch matrix copied into every K-line chart when a period is chosen; initMatrix fills it
     * from reMatrixData with a 5x horizontal scale.
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];

    private RelativeLayout combinedLL;

    private Intent intent;
    MyXAxis xAxisLine;


    /**
     * Percent format: the value is multiplied by 100 and keeps up to two decimals, so 0.01234
     * shows as 1.23%.
     */
    DecimalFormat productZhangdieperformat;
    /**
     * Rounds to a whole number with no grouping; 12.6 shows as 13 and 0.4 shows as 0.
     */
    DecimalFormat numformat;
    /**
     * Indicator labels with up to two decimals and no trailing zeros; 10.5 shows as 10.5 and
     * 10.456 as 10.46.
     */
    DecimalFormat indicatorformat;
    /**
     * Labels of the minute x axis keyed by slot index; only the slots set by setXLabels have text.
     */
    SparseArray<String> stringSparseArray;
    /**
     * Org of the symbol. One value of it, compared in setFirstData and pollingQuote, makes the
     * header show the price change multiplied by 10000.
     */
    private String org;
    String contractName;


    /**
     * React Native calls this to create the native view. It inflates the layout, keeps references
     * to its widgets and returns the RelativeLayout with id rl. Chart styles, listeners and data
     * are not set here; they wait for eventBusQuoteMarketRN, which needs the symbol.
     */
    @Override
    @NonNull
    protected RelativeLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        // Inflated with a null root, so only the child with id rl is handed back to React Native
        // as the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_quotemarketlandspace, null);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl);

        tvProductName = view.findViewById(R.id.tv_ProductName);
        tvCurrentPrice = view.findViewById(R.id.tv_CurrentPrice);
        tvUpDown = view.findViewById(R.id.tv_UpDown);
        tvUpDownPercent = view.findViewById(R.id.tv_UpDownPercent);
        tvOpen = view.findViewById(R.id.tv_open);
        tvHigh = view.findViewById(R.id.tv_high);
        tvPreClose = view.findViewById(R.id.tv_preClose);
        tvLow = view.findViewById(R.id.tv_low);

        rgKlineChoose = view.findViewById(R.id.rg_KlineChoose);
        rgIndicatorsMEB = view.findViewById(R.id.rg_IndicatorsMEB);
        rgIndicatorsMKR = view.findViewById(R.id.rg_IndicatorsMKR);

        lineChart = view.findViewById(R.id.line_chart);
        combinedchart = view.findViewById(R.id.combinedchart);
        combinedchartema = view.findViewById(R.id.combinedchart_ema);
        combinedchartboll = view.findViewById(R.id.combinedchart_boll);
        macdCombinedChart = view.findViewById(R.id.macdCombinedChart);
        kdjCombinedChart = view.findViewById(R.id.kdjCombinedChart);
        rsiCombinedChart = view.findViewById(R.id.rsiCombinedChart);

        combinedLL = view.findViewById(R.id.combined_ll);
        llMa = view.findViewById(R.id.ll_ma);
        llEma = view.findViewById(R.id.ll_ema);
        llBoll = view.findViewById(R.id.ll_boll);
        llMacd = view.findViewById(R.id.ll_macd);
        llKdj = view.findViewById(R.id.ll_kdj);
        llRsi = view.findViewById(R.id.ll_rsi);

        combinedma5 = view.findViewById(R.id.combined_ma5);
        combinedma10 = view.findViewById(R.id.combined_ma10);
        combinedma20 = view.findViewById(R.id.combined_ma20);
        combinedma60 = view.findViewById(R.id.combined_ma60);
        combinedema1 = view.findViewById(R.id.combined_ema1);
        combinedema2 = view.findViewById(R.id.combined_ema2);
        combinedup = view.findViewById(R.id.combined_up);
        combinedmb = view.findViewById(R.id.combined_mb);
        combineddn = view.findViewById(R.id.combined_dn);
        combineddif = view.findViewById(R.id.combined_dif);
        combineddea = view.findViewById(R.id.combined_dea);
        combinedmacd = view.findViewById(R.id.combined_macd);
        combinedk = view.findViewById(R.id.combined_k);
        combinedd = view.findViewById(R.id.combined_d);
        combinedj = view.findViewById(R.id.combined_j);
        combinedrsi1 = view.findViewById(R.id.combined_rsi1);
        combinedrsi2 = view.findViewById(R.id.combined_rsi2);
        combinedrsi3 = view.findViewById(R.id.combined_rsi3);

        tvLoading = view.findViewById(R.id.tv_loading);

        //EventBus获得传过来的消息；
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return relativeLayout;
    }

    /**
     * 初始化View
     */
    protected void initView() {

        stringSparseArray = new SparseArray<String>();

        productZhangdieperformat = new DecimalFormat("####.##%");
        numformat = new DecimalFormat("####0");
        indicatorformat = new DecimalFormat("#####.##");


        mData = new DataParse();
        mData1 = new DataParse();

        initrgKlineChoose();
        initrgIndicatorsMEB();
        initrgIndicatorsMKR();
        initStockChart();
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
    }

    //重新排列X坐标数据
    private SparseArray<String> setXLabels() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        SparseArray<String> xVals = new SparseArray<String>();

        Date date = null;

        // openTime must have the HH:mm form; if parsing fails, date stays null and the first
        // format call below throws.
        try {
            date = sdf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed time lies on the epoch day, so adding minutes and formatting back to HH:mm
        // wraps past midnight without any date handling.
        xVals.put(0, sdf.format(date.getTime()));
        /**
         * 14-正好是第一个15分钟对应坐标值
         */
        xVals.put(15 * mTime - 1, sdf.format(date.getTime() + 15 * mTime * 1 * 1000 * 60));
        xVals.put(30 * mTime - 1, sdf.format(date.getTime() + 30 * mTime * 1 * 1000 * 60));
        xVals.put(45 * mTime - 1, sdf.format(date.getTime() + 45 * mTime * 1 * 1000 * 60));
        xVals.put(60 * mTime - 1, sdf.format(date.getTime() + 60 * mTime * 1 * 1000 * 60));
        return xVals;
    }

    /**
     * @return X轴的显示数据
     */
    private String[] getMinuteCount() {
        return new String[60 * mTime];
    }


    /**
     * Gives each of the six K-line charts a CoupleChartGestureListener built with itself, the
     * other five charts, all 18 indicator labels and mData. Every chart lists the other five and
     * never itself. A new chart added to the set must be listed in all six arrays.
     */
    private void initChartGestureListener() {
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart,
                new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema,
                new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll,
                new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                        combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }



    // Selecting a point on one chart highlights the same x index on the other charts
    // and refreshes all indicator labels for that index.
    private void initChartSelectedListener() {
        // The three price charts forward the selected x index to the three lower charts but not to
        // each other. Every label is then read from mData at that same index.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                // Every indicator list from mData is read at the selected x index. Each list must
                // therefore have at least as many items as the chart has x values. A shorter list
                // makes get() throw IndexOutOfBoundsException inside the touch callback.
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Same body as the other two price-chart listeners. A change to a label prefix or format
        // must be made in all six listeners, or the labels will differ depending on which chart
        // was touched.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The lower charts forward the selection to the three price charts. The Boll chart gets
        // data set index 1, where MB, its second line set, is the one with highlighting on; the MA
        // and EMA charts get 0, where MA5 and EMA1 are the highlighted first sets.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The last of six listeners with the same label code; like the others it reads every mData
        // series at the touched x index.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    //分时左侧Y轴文字格式化
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // A new DecimalFormat is made for each label. "###0.0#" keeps one or two decimals, so
            // 3 shows as 3.0 and 3.456 as 3.46.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);   //返回要显示的值
        }
    }

    //分时右侧Y轴文字格式化
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // "#0.00%" multiplies by 100 with two decimals, so 0.0123 shows as 1.23%; the right
            // axis range is set from the parsed percent min and max.
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);   //返回要显示的值
        }
    }

    //K线左侧Y轴文字格式化
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Same pattern as the minute left axis, used for the left axis of all six K-line
            // charts.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);   //返回要显示的值
        }
    }


    /**
     * 初始化图
     */
    private void initStockChart() {

        //设置绘图缓存
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);

        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);

        // Minute chart styling first, then the six K-line charts. Both only set styles and axes;
        // their data arrives later from the requests.
        initMinute();
        initKLine();
    }

    /**
     * 初始化分时图
     */
    private void initMinute() {
        // The minute chart is fixed in size: no scaling, five forced price labels on the left and
        // two percent labels on the right, both drawn inside the plot.
        lineChart.setScaleEnabled(false);//设置为false,图表在x轴和y轴上都不会被缩放，默认值为true。
        lineChart.setDrawBorders(true);// 是否显示边界
        lineChart.setBorderWidth(1);//线的宽度，单位dp
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        lineChart.setDescription("");                               //设置右下角信息
        lineChart.setNoDataText("");                            //设置没有数据时显示的内容


        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));


        lineChart.getLegend().setEnabled(false);         //不显示图例

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置


        axisLeftLine = lineChart.getAxisLeft();          //左侧Y轴
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        // true forces exactly five evenly spaced labels between the min and max that setData sets
        // on this axis.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);  //不绘制网格线
        axisLeftLine.setDrawAxisLine(false);  //不显示轴线
        axisLeftLine.setValueFormatter(new QuoteMarketLandSpaceRN.MyLYAxisValueFormatter());   //设置标签显示的字符串格式
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Two forced labels put only the lowest and highest percent on the right side.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new QuoteMarketLandSpaceRN.MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);  //不绘制网格线
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
    }

    /**
     * 初始化K线
     */
    private void initKLine() {


        // All six K-line charts get the same behaviour: dragging on, double-tap zoom and y scaling
        // off, and y auto-scaled to the bars in view so the range follows the user's drag.
        combinedchart.setDrawBorders(true);// 是否显示边界
        combinedchart.setBorderWidth(1);//线的宽度，单位Dp
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchart.setDescription("");                               //设置右下角信息
        combinedchart.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchart.setDragEnabled(true); //使图表可拖动
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegend = combinedchart.getLegend();          //设置图例
        combinedChartLegend.setEnabled(false);         //不显示图例


        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true); //绘制标签
        xAxisK.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置
        axisLeftK = combinedchart.getAxisLeft();          //左侧Y轴
        axisLeftK.setDrawGridLines(false);  //不绘制网格线
        axisLeftK.setDrawAxisLine(false);  //不显示轴线
        axisLeftK.setDrawLabels(true);   //显示标签文本
        axisLeftK.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftK.setLabelCount(5, true);   //标签数，强制均分

        axisRightK = combinedchart.getAxisRight();    //右侧Y轴
        axisRightK.setDrawLabels(false);   //不显示标签文本
        axisRightK.setDrawGridLines(false);  //不绘制网格线
        axisRightK.setDrawAxisLine(false);  //不显示轴线
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightK.setLabelCount(5, true);   //标签数，强制均分

        combinedchart.setDragDecelerationEnabled(false);    //关闭拖动减速


        //macd
        macdCombinedChart.setDrawBorders(true);// 是否显示边界
        macdCombinedChart.setBorderWidth(1);//线的宽度，单位Dp
        macdCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        macdCombinedChart.setDescription("");                               //设置右下角信息
        macdCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        macdCombinedChart.setDragEnabled(true); //使图表可拖动
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend macdCombinedChartLegend = macdCombinedChart.getLegend();          //设置图例
        macdCombinedChartLegend.setEnabled(false);         //不显示图例


        // The lower charts place the x axis on top. Their x values are empty strings, so no dates
        // are drawn there; dates appear only on the price charts.
        XAxis macdCombinedChartXAxis = macdCombinedChart.getXAxis();
        macdCombinedChartXAxis.setDrawGridLines(false);         //不绘制网格线
        macdCombinedChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftMacd = macdCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftMacd.setDrawGridLines(false);  //不绘制网格线
        axisLeftMacd.setDrawAxisLine(false);  //不显示轴线
        axisLeftMacd.setDrawLabels(true);   //显示标签文本
        axisLeftMacd.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        // The lower charts use three forced labels instead of five, because they are shorter.
        axisLeftMacd.setLabelCount(3, true);   //标签数，强制均分

        axisRightMacd = macdCombinedChart.getAxisRight();    //右侧Y轴
        axisRightMacd.setDrawLabels(false);   //不显示标签文本
        axisRightMacd.setDrawGridLines(false);  //不绘制网格线
        axisRightMacd.setDrawAxisLine(false);  //不显示轴线
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightMacd.setLabelCount(3, true);   //标签数，强制均分

        macdCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速

        //Ema
        combinedchartema.setDrawBorders(true);// 是否显示边界
        combinedchartema.setBorderWidth(1);//线的宽度，单位dp
        combinedchartema.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartema.setDescription("");                               //设置右下角信息
        combinedchartema.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchartema.setDragEnabled(true); //使图表可拖动
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegendEma = combinedchartema.getLegend();          //设置图例
        combinedChartLegendEma.setEnabled(false);         //不显示图例


        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true); //绘制标签
        xAxisEma.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置

        axisLeftEma = combinedchartema.getAxisLeft();          //左侧Y轴
        axisLeftEma.setDrawGridLines(false);  //不绘制网格线
        axisLeftEma.setDrawAxisLine(false);  //不显示轴线
        axisLeftEma.setDrawLabels(true);   //显示标签文本
        axisLeftEma.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftEma.setLabelCount(5, true);   //标签数，强制均分

        axisRightEma = combinedchartema.getAxisRight();    //右侧Y轴
        axisRightEma.setDrawLabels(false);   //不显示标签文本
        axisRightEma.setDrawGridLines(false);  //不绘制网格线
        axisRightEma.setDrawAxisLine(false);  //不显示轴线
        axisRightEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightEma.setLabelCount(5, true);   //标签数，强制均分

        combinedchartema.setDragDecelerationEnabled(false);    //关闭拖动减速

        //Boll
        combinedchartboll.setDrawBorders(true);// 是否显示边界
        combinedchartboll.setBorderWidth(1);//线的宽度，单位dp
        combinedchartboll.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartboll.setDescription("");                               //设置右下角信息
        combinedchartboll.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchartboll.setDragEnabled(true); //使图表可拖动
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegendBoll = combinedchartboll.getLegend();          //设置图例
        combinedChartLegendBoll.setEnabled(false);         //不显示图例


        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true); //绘制标签
        xAxisBoll.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置

        axisLeftBoll = combinedchartboll.getAxisLeft();          //左侧Y轴
        axisLeftBoll.setDrawGridLines(false);  //不绘制网格线
        axisLeftBoll.setDrawAxisLine(false);  //不显示轴线
        axisLeftBoll.setDrawLabels(true);   //显示标签文本
        axisLeftBoll.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftBoll.setLabelCount(5, true);   //标签数，强制均分

        axisRightBoll = combinedchartboll.getAxisRight();    //右侧Y轴
        axisRightBoll.setDrawLabels(false);   //不显示标签文本
        axisRightBoll.setDrawGridLines(false);  //不绘制网格线
        axisRightBoll.setDrawAxisLine(false);  //不显示轴线
        axisRightBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightBoll.setLabelCount(5, true);   //标签数，强制均分

        combinedchartboll.setDragDecelerationEnabled(false);    //关闭拖动减速


        //KDJ
        kdjCombinedChart.setDrawBorders(true);// 是否显示边界
        kdjCombinedChart.setBorderWidth(1);//线的宽度，单位Dp
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        kdjCombinedChart.setDescription("");                               //设置右下角信息
        kdjCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        kdjCombinedChart.setDragEnabled(true); //使图表可拖动
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend kdjCombinedChartLegend = kdjCombinedChart.getLegend();          //设置图例
        kdjCombinedChartLegend.setEnabled(false);         //不显示图例


        XAxis kdjCombinedChartXAxis = kdjCombinedChart.getXAxis();
        kdjCombinedChartXAxis.setDrawGridLines(false);         //不绘制网格线
        kdjCombinedChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftKdj = kdjCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftKdj.setDrawGridLines(false);  //不绘制网格线
        axisLeftKdj.setDrawAxisLine(false);  //不显示轴线
        axisLeftKdj.setDrawLabels(true);   //显示标签文本
        axisLeftKdj.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftKdj.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftKdj.setLabelCount(3, true);   //标签数，强制均分

        axisRightKdj = kdjCombinedChart.getAxisRight();    //右侧Y轴
        axisRightKdj.setDrawLabels(false);   //不显示标签文本
        axisRightKdj.setDrawGridLines(false);  //不绘制网格线
        axisRightKdj.setDrawAxisLine(false);  //不显示轴线
        axisRightKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightKdj.setLabelCount(3, true);   //标签数，强制均分

        kdjCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速


        //Rsi
        rsiCombinedChart.setDrawBorders(true);// 是否显示边界
        rsiCombinedChart.setBorderWidth(1);//线的宽度，单位dp
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        rsiCombinedChart.setDescription("");                               //设置右下角信息
        rsiCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        rsiCombinedChart.setDragEnabled(true); //使图表可拖动
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend rsiCombinedChartLegend = rsiCombinedChart.getLegend();          //设置图例
        rsiCombinedChartLegend.setEnabled(false);         //不显示图例


        XAxis rsiCombinedChartXAxis = rsiCombinedChart.getXAxis();
        rsiCombinedChartXAxis.setDrawGridLines(false);         //不绘制网格线
        rsiCombinedChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftRsi = rsiCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftRsi.setDrawGridLines(false);  //不绘制网格线
        axisLeftRsi.setDrawAxisLine(false);  //不显示轴线
        axisLeftRsi.setDrawLabels(true);   //显示标签文本
        axisLeftRsi.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftRsi.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftRsi.setLabelCount(3, true);   //标签数，强制均分

        axisRightRsi = rsiCombinedChart.getAxisRight();    //右侧Y轴
        axisRightRsi.setDrawLabels(false);   //不显示标签文本
        axisRightRsi.setDrawGridLines(false);  //不绘制网格线
        axisRightRsi.setDrawAxisLine(false);  //不显示轴线
        axisRightRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightRsi.setLabelCount(3, true);   //标签数，强制均分

        rsiCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速

    }


    /**
     * 指标切换
     */
    private void initrgIndicatorsMKR() {
        // Shows one of the MACD, KDJ or RSI label groups and hides the other two. INVISIBLE keeps
        // the hidden groups' space, so the layout does not shift; an id that matches none leaves
        // visibility as it is.
        rgIndicatorsMKR.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup rg, @IdRes int idRes) {
                        if (idRes == R.id.rb_MACD) {
                            llRsi.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.INVISIBLE);
                            llMacd.setVisibility(View.VISIBLE);
                        } else if (idRes == R.id.rb_KDJ) {
                            llRsi.setVisibility(View.INVISIBLE);
                            llMacd.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.VISIBLE);
                        } else if (idRes == R.id.rb_RSI) {
                            llMacd.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.INVISIBLE);
                            llRsi.setVisibility(View.VISIBLE);
                        }
                    }
                });


    }








    /**
     * Same switching for the MA, EMA and Boll label groups.
     */
    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_MA:
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_EMA:
                        llMa.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_BOLL:
                        llMa.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    /**
     * Each button clears both chart kinds, resets the touch matrices and hides both containers
     * before requesting data, so the next reply lands on empty charts. Clearing first is required:
     * pollingKline fetches only when the main K-line chart has no data, and changeMinuteData only
     * when the minute chart has none.
     */
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        // The minute view only resets the K-line matrices and does not apply the
                        // 5x zoom, because the K-line charts stay empty in this mode.
                        MatrixReset();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 0;
                        changeMinuteData();
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:
                        MinuteClear();
                        MatrixReset();
                        // K-line buttons then apply reMatrix, so each period opens at 5x
                        // horizontal scale on all six charts.
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // Each K-line button passes its own period code. KLineType records the
                        // same code afterwards so the refresh handler fetches the last bar for
                        // that period.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(2);
                        KLineType = 2;
                        break;
                    case R.id.rb_FifteenMinutes:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(3);
                        KLineType = 3;
                        break;
                    case R.id.rb_ThirtyMinutes:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(4);
                        KLineType = 4;
                        break;
                    case R.id.rb_AnHour:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(5);
                        KLineType = 5;
                        break;
                    case R.id.rb_FourHours:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(6);
                        KLineType = 6;
                        break;
                    case R.id.rb_ADay:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(9);
                        KLineType = 9;
                        break;
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // initData
    ///////////////////////////////////////////////////////////////////////////

    protected void initData() {
        // Loading indicator: a Wave drawable of 80 by 80 pixels drawn left of tvLoading and
        // animated by showLoading and hideLoading, which need this object to exist.
        mWaveDrawable = new Wave();
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        // Header first, from the fields set by eventBusQuoteMarketRN, then the minute request,
        // which reads mSymbol.
        setFirstData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pollingMinute();
    }

    /**
     * Fills the header from the opening quote. The change and percent are red with a plus sign
     * when positive, green when negative and black when zero. numformat rounds the change to a
     * whole number, so for other orgs a change of 0.4 shows 0 and 0.6 shows 1.
     */
    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            DecimalFormat fnum = new DecimalFormat("#####.####");
            tvCurrentPrice.setText(fnum.format(productQuote));
            // Previous close, today's open, high and low, each with up to four decimals.
            tvPreClose.setText("昨收：" + fnum.format(productClose));
            tvOpen.setText("今开：" + fnum.format(productOpen));
            tvHigh.setText("最高：" + fnum.format(productHigh));
            tvLow.setText("最低：" + fnum.format(productLow));

            // For "ebuy", the price change is shown multiplied by 10000. Example: quote 1.2345 and
            // close 1.2340 give 5. All other values of org show the raw difference. org must
            // be non-null, or the catch below swallows the error and the header stays part-filled.
            if (org.equals("ebuy")) {
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {
                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the minute chart when the user picks minute mode. After lineChart.clear() the chart
     * holds no data, so lineData becomes null and the request below runs. Unlike pollingMinute, it
     * shows no toast on error.
     */
    private void changeMinuteData() {


        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();
        // Both the plan and the average request are cancelled, so a reply for an earlier switch
        // cannot draw over this one.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    // Here hideLoading runs before the code check; a non-200 code goes to
                    // _onError, which hides it again.
                    hideLoading();
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // Timestamps are read by position: day of month at characters 8 and 9,
                        // HH:mm at 11 to 15, and the hour between the first space and the first
                        // colon. A string with another layout throws here inside onSuccess.
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        // Span in hours. Example: first point at hour 6 and last at hour 5 give 5
                        // - 6 + 24 = 23 hours, which is 1380 minute slots.
                        mTime = cTime - oTime + 24;

                        // Labels are rebuilt from the new openTime and mTime before any chart data
                        // is set.
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();


                        // The average request starts only after the plan arrives, because the plan
                        // sets the slot layout. The plan reply is kept in the closure and drawn
                        // with or without the average.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingAVG) {
                                if (timeSharingAVG.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingAVG, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    // Routes the failure through the base error handler only, so
                                    // createLineDataSet runs once in this branch.
                                    super._onError(new Error(timeSharingAVG.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        // A non-200 code takes the same error path as a failed request.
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
     * First minute load, started from initData. It fetches only when the chart has no data, then
     * runs the same chain as changeMinuteData: plan, x labels, average, then createLineDataSet.
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();//先断开后台轮询接口
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {

                    if (timeSharingPlan.getCode() == 200) {
                        // Here hideLoading runs only on code 200; other codes reach it through
                        // _onError.
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();//第一条分时的时间
                        closeDate = timeSharingPlan.getData().getClose();//最后一条分时的时间
                        DTime = Integer.parseInt(openDate.substring(8, 10));//获取第一条数据的日
                        openTime = openDate.substring(11, 16);//获取第一条分时的小时和分钟
                        closeTime = closeDate.substring(11, 16);//获取最后一条分时的小时和分钟
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));//获取最后一条分时的小时
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));//获取第一条分时的小时
                        mTime = cTime - oTime + 24;
                        //获取到最后的时间之后，生成x轴的显示值
                        stringSparseArray = setXLabels();
                        //获取到了最后的时间之后，请求分时均线接口
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                if (timeSharingPlan1.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    super._onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                // When the average request fails, the price line is still drawn,
                                // just without the average.
                                super._onError(e);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });

                    } else {
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    // The error text is shown as a toast before the loading indicator is hidden.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            });
        }
    }

    /**
     * 生成分时折线图数据
     *
     * @param timeSharingPlan  分时数据
     * @param timeSharingPlan1 均线数据
     * @param productClose     昨日收盘价
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        // Parses the price reply against the previous close, then draws. mData1 is parsed only
        // when an average reply is given, and a null second argument draws the price line alone.
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }

    }

    /**
     * 设置分时数据
     *
     * @param data  分时数据
     * @param data1 均线数据
     */
    private void setData(DataParse data, DataParse data1) {
        // Draws the minute chart. Axis ranges come from the parsed min and max, so the parse must
        // run first. The price line is data set 0 and the average is set 1; live updates add only
        // to set 0.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }

        setMarkerView(data);
        setShowLabels(stringSparseArray);
        axisLeftLine.setAxisMinValue(data.getMin());
        axisLeftLine.setAxisMaxValue(data.getMax());

        axisRightLine.setAxisMinValue(data.getPercentMin());
        axisRightLine.setAxisMaxValue(data.getPercentMax());

        LimitLine ll = new LimitLine(0f);//数值0在改变的时候，对应的基准线的值也改变
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        ll.enableDashedLine(10f, 10f, 0f);
        // A dashed line at 0 on the percent axis marks where the change from the previous close is
        // zero.
        axisRightLine.addLimitLine(ll);
        // 涨跌幅基准值为0
        axisRightLine.setBaseValue(0f);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet set = new LineDataSet(null, "分时图");//分时图左轴
        set.setDrawValues(false);
        set.setLineWidth(1f);//折线线条宽度
        set.setCircleRadius(2f);
        set.setDrawCircleHole(false);
        set.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        set.setColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        set.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        //        折线下方是否填充颜色
        set.setDrawFilled(true);
        set.setFillColor(ContextCompat.getColor(mContext, R.color.minute_landspace_fill));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSets.add(set);

        if (data1 != null) {
            LineDataSet set1 = new LineDataSet(null, "分时图均线");//分时图均线
            set1.setDrawValues(false);
            set1.setLineWidth(1f);//折线线条宽度
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);
            set1.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            set1.setColor(ContextCompat.getColor(mContext, R.color.org));
            set1.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            set1.setHighlightEnabled(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSets.add(set1);
        }

        // The x range is fixed at 60 * mTime slots. Entries are placed at their key in mData's
        // minute map, so minutes with no data stay as gaps.
        lineData = new LineData(getMinuteCount(), lineDataSets);//分时数据
        // Keys are minute slot indexes, and entries are added in the map's key order.
        for (int i = 0; i < data.getmDatas().size(); i++) {
            int index = data.getmDatas().keyAt(i);
            MinutesBean minuteBean = data.getmDatas().get(index);
            Entry entry = new Entry(minuteBean.price, index);
            lineData.addEntry(entry, 0);
        }

        if (data1 != null) {
            for (int i = 0; i < data1.getmDatas().size(); i++) {
                int index = data1.getmDatas().keyAt(i);
                MinutesBean minuteBean = data1.getmDatas().get(index);
                // For each average point after the first, the previous value is added again at the
                // current index before the new value, which draws the average as steps. Example:
                // keys 0 and 1 with 10 and 11 give entries (0, 10), (1, 10) and (1, 11).
                if (i != 0) {
                    int indexs = data1.getmDatas().keyAt(i - 1);
                    MinutesBean minuteBean2 = data1.getmDatas().get(indexs);
                    Entry entry2 = new Entry(minuteBean2.price, index);
                    lineData.addEntry(entry2, 1);
                }
                Entry entry = new Entry(minuteBean.price, index);
                lineData.addEntry(entry, 1);
            }
        }
        // The chart keeps this lineData, so later addEntry and removeEntry calls on lineData
        // change what it draws.
        lineChart.setData(lineData);//渲染数据
        lineChart.invalidate();
    }

    /**
     * 根据最新报价更新分时数据
     */
    private void addMinute() {
        // Adds or replaces the latest quote on the minute chart at the slot computed from
        // productNewDate; nothing happens while the chart has no data.
        if (lineChart.getLineData() == null) {
            return;
        }
        MinutesBean minutesBean = new MinutesBean();
        float price = productQuote;
        // productNewDate must use the same character layout as the plan timestamps: day at 8 and
        // 9, minute at 14 and 15.
        int day = Integer.parseInt(productNewDate.substring(8, 10));
        int hour = Integer.parseInt(productNewDate.substring(productNewDate.indexOf(" ") + 1, productNewDate.indexOf(":")));
        int minute = Integer.parseInt(productNewDate.substring(14, 16));
        int hours;
        // The day of month decides the wrap: a quote on any other day than the first point adds 24
        // hours.
        if (DTime - day == 0) {
            hours = hour - oTime;
        } else {
            hours = (hour - oTime) + 24;
        }
        // Minute slot on the chart's x axis, counted from the hour of the first point. Example:
        // first point at 21:xx on the same day and a quote at 23:05 gives hours = 2, so index =
        // 2*60+5-1 = 124. The -1 makes minute 1 of the first hour land on slot 0.
        int index = hours * 60 + minute - 1;
        minutesBean.time = productNewDate.substring(11, 16);
        minutesBean.price = price;
        minutesBean.cha = minutesBean.price - productClose;
        minutesBean.percent = minutesBean.cha / productClose;
        //同一分钟内的数据index相同，所以以index作为key存放，已存在时用最新数据替换
        ILineDataSet dataset = lineData.getDataSetByIndex(0);
        // A point already at this slot is removed and re-added, so each minute keeps one point,
        // the newest.
        if (dataset.getEntryForXIndex(index) == null) {
            mData.getmDatas().put(index, minutesBean);
            Entry entry = new Entry(minutesBean.price, index);
            lineData.addEntry(entry, 0);//加入分时的点或者数据
        } else {
            lineData.removeEntry(index, 0);
            mData.getmDatas().remove(index);
            mData.getmDatas().put(index, minutesBean);
            Entry entry = new Entry(minutesBean.price, index);
            lineData.addEntry(entry, 0);
        }

        // notifyDataSetChanged makes the chart recompute its ranges after entries were changed in
        // place.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();//渲染和刷新
    }

    /**
     * Requests a full K-line for the period and draws it. The request runs only when the main
     * K-line chart has no data, which the radio handler ensures by clearing it first. lkline keeps
     * the reply for later appends.
     */
    private void pollingKline(final int period) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(period, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {

                    if (kLine.getCode() == 200) {
                        hideLoading();
                        lkline = kLine;
                        // Drawing the reply also starts the first last-bar request, through the
                        // event posted at the end of setKlineData.
                        createKlineDataSet(kLine, period);
                    } else {

                        // A non-200 code takes the same path as a failed request: toast, then hide
                        // loading.
                        _onError(new Error(kLine.getMsg()));

                    }

                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            });
        }
    }

    private void createKlineDataSet(KLine kLine, int period) {
        // calculate must run before setKlineData, which reads every mData series.
        mData.calculate(kLine);
        setKlineData(mData, period);
    }

    private void setKlineMarkerView(DataParse mData) {
        // One marker view instance is shared by the three price charts, and each chart is given
        // mData with it.
        MyCombinedMarkerView myCombinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(myCombinedMarkerView, mData);
        combinedchartema.setMarker(myCombinedMarkerView, mData);
        combinedchartboll.setMarker(myCombinedMarkerView, mData);
    }

    /**
     * Builds the data of all six K-line charts from mData in one pass, sets zoom limits, aligns
     * offsets, scrolls to the last bar and fills the labels with the last values. Every series is
     * read with the keys of mKdatas, so each must hold an element at every key.
     */
    private void setKlineData(final DataParse datas, final int type) {
        setKlineMarkerView(datas);
        ArrayList<String> mDates = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<CandleEntry> yVals = new ArrayList<>();
        ArrayList<Entry> ma5List = new ArrayList<>();
        ArrayList<Entry> ma10List = new ArrayList<>();
        ArrayList<Entry> ma20List = new ArrayList<>();
        ArrayList<Entry> ma60List = new ArrayList<>();
        ArrayList<Entry> difList = new ArrayList<>();
        ArrayList<Entry> deaList = new ArrayList<>();
        ArrayList<BarEntry> macdList = new ArrayList<>();
        ArrayList<Entry> ema1List = new ArrayList<>();
        ArrayList<Entry> ema2List = new ArrayList<>();
        ArrayList<Entry> upList = new ArrayList<>();
        ArrayList<Entry> mbList = new ArrayList<>();
        ArrayList<Entry> dnList = new ArrayList<>();
        ArrayList<Entry> kList = new ArrayList<>();
        ArrayList<Entry> dList = new ArrayList<>();
        ArrayList<Entry> jList = new ArrayList<>();
        ArrayList<Entry> rsi1List = new ArrayList<>();
        ArrayList<Entry> rsi2List = new ArrayList<>();
        ArrayList<Entry> rsi3List = new ArrayList<>();
        ArrayList<CandleEntry> yVals2 = new ArrayList<>();
        ArrayList<CandleEntry> yVals3 = new ArrayList<>();
        ArrayList<String> xValues2 = new ArrayList<>();
        for (int i = 0; i < datas.getmKdatas().size(); i++) {
            // j is the bar's key; it serves as the x index in every chart and as the index into
            // each indicator series.
            int j = datas.getmKdatas().keyAt(i);
            mDates.add(datas.getmKdatas().get(j).date);
            // Indicator charts get one blank label per bar, so their x axis shows no dates.
            xValues.add("");
            difList.add(new Entry(datas.getMacdDatas().get(j).DIFs, j));
            deaList.add(new Entry(datas.getMacdDatas().get(j).DEAs, j));
            macdList.add(new BarEntry(datas.getMacdDatas().get(j).MACDs, j));
            ma5List.add(new Entry(datas.getmaDatas().get(j).ma5, j));
            ma10List.add(new Entry(datas.getmaDatas().get(j).ma10, j));
            ma20List.add(new Entry(datas.getmaDatas().get(j).ma20, j));
            ma60List.add(new Entry(datas.getmaDatas().get(j).ma60, j));
            ema1List.add(new Entry(datas.getemaDatas().get(j).ema1, j));
            ema2List.add(new Entry(datas.getemaDatas().get(j).ema2, j));
            upList.add(new Entry(datas.getBollDatas().get(j).up, j));
            mbList.add(new Entry(datas.getBollDatas().get(j).mb, j));
            dnList.add(new Entry(datas.getBollDatas().get(j).dn, j));
            kList.add(new Entry(datas.getKdjDatas().get(j).Ks, j));
            dList.add(new Entry(datas.getKdjDatas().get(j).Ds, j));
            jList.add(new Entry(datas.getKdjDatas().get(j).Js, j));
            rsi1List.add(new Entry(datas.getRsiDatas().get(j).rsi1, j));
            rsi2List.add(new Entry(datas.getRsiDatas().get(j).rsi2, j));
            rsi3List.add(new Entry(datas.getRsiDatas().get(j).rsi3, j));
            yVals.add(new CandleEntry(j, datas.getmKdatas().get(j).high, datas.getmKdatas().get(j).low, datas.getmKdatas().get(j).open, datas.getmKdatas().get(j).close));

        }
        // The KDJ and RSI charts also carry a one-entry white candle set at x 0 whose four prices
        // all equal the first K or RSI1 value. Reading element 0 needs at least one bar; with
        // none, this line fails.
        yVals2.add(new CandleEntry(0, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks));
        yVals3.add(new CandleEntry(0, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1));
        xValues2.add("");

        // 创建k线图所需要的数据集
        CandleDataSet candleDataSet = new CandleDataSet(yVals, "KLINE");
        candleDataSet.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        candleDataSet.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setHighlightEnabled(true);// false 不突出
        candleDataSet.setShadowColorSameAsCandle(true); // shadow and candle have same color?
        candleDataSet.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));

        candleDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight)); // color of the Highlight Indicator lines
        // 字体大小，颜色的设置
        candleDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        candleDataSet.setShadowWidth(1F);// 决定中间的宽度

        // 线条的绘制位置
        candleDataSet.setAxisDependency(AxisDependency.LEFT);

        // This one CandleData object is set into the MA, EMA and Boll charts below, so later
        // changes to it show in all three.
        CandleData candleData = new CandleData(mDates, candleDataSet);

        // 创建MA均线图所需要的数据集--------------------------------------------------------------------------
        LineDataSet ma5DataSet = new LineDataSet(ma5List, "MA5");
        // MA5 is the one MA line with highlighting on; the selection listeners pass data set index
        // 0 to match it.
        ma5DataSet.setHighlightEnabled(true);
        ma5DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        ma5DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ma5DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        ma5DataSet.setLineWidth(1f);
        ma5DataSet.setDrawCircles(false);
        ma5DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet ma10DataSet = new LineDataSet(ma10List, "MA10");
        ma10DataSet.setHighlightEnabled(false);
        ma10DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ma10DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        ma10DataSet.setLineWidth(1f);
        ma10DataSet.setDrawCircles(false);
        ma10DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置


        LineDataSet ma20DataSet = new LineDataSet(ma20List, "MA20");
        ma20DataSet.setHighlightEnabled(false);
        ma20DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ma20DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        ma20DataSet.setLineWidth(1f);
        ma20DataSet.setDrawCircles(false);
        ma20DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet ma60DataSet = new LineDataSet(ma60List, "MA60");
        ma60DataSet.setHighlightEnabled(false);
        ma60DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ma60DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        ma60DataSet.setLineWidth(1f);
        ma60DataSet.setDrawCircles(false);
        ma60DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(ma5DataSet);
        lineDataSets.add(ma10DataSet);
        lineDataSets.add(ma20DataSet);
        lineDataSets.add(ma60DataSet);
        LineData maLineData = new LineData(mDates, lineDataSets);

        // 创建CombinedChart所需要的数据集
        CombinedData data = new CombinedData(mDates);
        data.setData(candleData);
        data.setData(maLineData);
        combinedchart.setData(data);
        ViewPortHandler vp= combinedchart.getViewPortHandler();
        // Zoom on x is limited to between 1x and 13x; the helpers return those values for any bar
        // count.
        vp.setMaximumScaleX(culcMaxscale(mDates.size()));
        vp.setMinimumScaleX(culcMinscale(mDates.size()));
        //MACD
        BarDataSet barDataSet = new BarDataSet(macdList, "MACD");
        barDataSet.setHighlightEnabled(false);//关闭高亮比线
        barDataSet.setAxisDependency(AxisDependency.LEFT);
        barDataSet.setDrawValues(false);
        BarData barLineData = new BarData(xValues, barDataSet);

        LineDataSet difLineDataSet = new LineDataSet(difList, "DIF");
        difLineDataSet.setLineWidth(1f);
        difLineDataSet.setHighlightEnabled(true);
        difLineDataSet.setDrawHorizontalHighlightIndicator(false);
        difLineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        difLineDataSet.setDrawCircles(false);
        difLineDataSet.setAxisDependency(AxisDependency.LEFT);
        difLineDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        difLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.dif));

        LineDataSet deaLineDataSet = new LineDataSet(deaList, "DEA");
        deaLineDataSet.setLineWidth(1f);
        deaLineDataSet.setHighlightEnabled(false);//关闭高亮比线
        deaLineDataSet.setDrawCircles(false);
        deaLineDataSet.setAxisDependency(AxisDependency.LEFT);
        deaLineDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        deaLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.dea));

        ArrayList<ILineDataSet> lineDataSets1 = new ArrayList<>();
        lineDataSets1.add(difLineDataSet);
        lineDataSets1.add(deaLineDataSet);
        LineData macdLineData = new LineData(xValues, lineDataSets1);

        // MACD data: bars for MACD plus DIF and DEA lines, with DIF first, so the set indexes 0
        // and 1 used by addKlineData and removeKlineData match.
        CombinedData data1 = new CombinedData(xValues);
        data1.setData(barLineData);
        data1.setData(macdLineData);
        macdCombinedChart.setData(data1);
        ViewPortHandler vp1= macdCombinedChart.getViewPortHandler();
        vp1.setMaximumScaleX(culcMaxscale(xValues.size()));
        vp1.setMinimumScaleX(culcMinscale(xValues.size()));

        //EMA
        LineDataSet ema1DataSet = new LineDataSet(ema1List, "EMA1");
        ema1DataSet.setHighlightEnabled(true);
        ema1DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        ema1DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ema1DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        ema1DataSet.setLineWidth(1f);
        ema1DataSet.setDrawCircles(false);
        ema1DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置


        LineDataSet ema2DataSet = new LineDataSet(ema2List, "EMA2");
        ema2DataSet.setHighlightEnabled(false);
        ema2DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        ema2DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        ema2DataSet.setLineWidth(1f);
        ema2DataSet.setDrawCircles(false);
        ema2DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<>();
        lineDataSets2.add(ema1DataSet);
        lineDataSets2.add(ema2DataSet);
        LineData linePoolEma = new LineData(mDates, lineDataSets2);

        CombinedData cdEma = new CombinedData(mDates);
        cdEma.setData(candleData);
        cdEma.setData(linePoolEma);
        combinedchartema.setData(cdEma);
        ViewPortHandler vp2 = combinedchartema.getViewPortHandler();
        vp2.setMaximumScaleX(culcMaxscale(mDates.size()));
        vp2.setMinimumScaleX(culcMinscale(mDates.size()));

        //BOLL
        LineDataSet upDataSet = new LineDataSet(upList, "UP");
        upDataSet.setHighlightEnabled(false);
        upDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        upDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        upDataSet.setLineWidth(1f);
        upDataSet.setDrawCircles(false);
        upDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置


        LineDataSet mbDataSet = new LineDataSet(mbList, "MB");
        mbDataSet.setHighlightEnabled(true);//显示Marker
        mbDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色

        mbDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        mbDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        mbDataSet.setLineWidth(1f);
        mbDataSet.setDrawCircles(false);
        mbDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet dnDataSet = new LineDataSet(dnList, "DN");
        dnDataSet.setHighlightEnabled(false);
        dnDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        dnDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        dnDataSet.setLineWidth(1f);
        dnDataSet.setDrawCircles(false);
        dnDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        ArrayList<ILineDataSet> lineDataSets3 = new ArrayList<>();
        lineDataSets3.add(upDataSet);
        lineDataSets3.add(mbDataSet);
        lineDataSets3.add(dnDataSet);

        LineData linePoolBoll = new LineData(mDates, lineDataSets3);

        CombinedData cdboll = new CombinedData(mDates);
        cdboll.setData(candleData);
        cdboll.setData(linePoolBoll);
        combinedchartboll.setData(cdboll);
        ViewPortHandler vp3 = combinedchartboll.getViewPortHandler();
        vp3.setMaximumScaleX(culcMaxscale(mDates.size()));
        vp3.setMinimumScaleX(culcMinscale(mDates.size()));
        //KDJ
        CandleDataSet kdjCandleDataSet = new CandleDataSet(yVals2, "KDJLINE");
        kdjCandleDataSet.setDecreasingColor(Color.WHITE);// 设置跌的颜色
        kdjCandleDataSet.setIncreasingColor(Color.WHITE);// 设置涨的颜色
        // 指示器线的设置
        kdjCandleDataSet.setHighlightEnabled(false);// false 不突出
        kdjCandleDataSet.setShadowColorSameAsCandle(true); // shadow and candle have same color?
        kdjCandleDataSet.setNeutralColor(Color.WHITE);
        kdjCandleDataSet.setDrawValues(false);
        kdjCandleDataSet.setBarSpace(0.1F);// 决定蜡烛的宽度
        kdjCandleDataSet.setShadowWidth(1F);// 决定中间的宽度

        kdjCandleDataSet.setAxisDependency(AxisDependency.LEFT);

        CandleData kdjCandleData = new CandleData(xValues2, kdjCandleDataSet);


        LineDataSet kDataSet = new LineDataSet(kList, "K");
        kDataSet.setHighlightEnabled(true);//显示Marker
        kDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        kDataSet.setDrawHorizontalHighlightIndicator(false);
        kDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        kDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        kDataSet.setLineWidth(1f);
        kDataSet.setDrawCircles(false);
        kDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet dDataSet = new LineDataSet(dList, "D");
        dDataSet.setHighlightEnabled(false);
        dDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        dDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        dDataSet.setLineWidth(1f);
        dDataSet.setDrawCircles(false);
        dDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet jDataSet = new LineDataSet(jList, "J");
        jDataSet.setHighlightEnabled(false);
        jDataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        jDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        jDataSet.setLineWidth(1f);
        jDataSet.setDrawCircles(false);
        jDataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        ArrayList<ILineDataSet> lineDataSets4 = new ArrayList<>();
        lineDataSets4.add(kDataSet);
        lineDataSets4.add(dDataSet);
        lineDataSets4.add(jDataSet);
        // K, D and J in that order; addKlineData and removeKlineData address them as sets 0, 1 and
        // 2.
        LineData kdjLine = new LineData(xValues, lineDataSets4);
        // 创建CombinedChart所需要的数据集
        CombinedData kdjcdata = new CombinedData(xValues);
        kdjcdata.setData(kdjLine);
        kdjcdata.setData(kdjCandleData);
        kdjCombinedChart.setData(kdjcdata);
        ViewPortHandler vp4 = kdjCombinedChart.getViewPortHandler();
        vp4.setMaximumScaleX(culcMaxscale(xValues.size()));
        vp4.setMinimumScaleX(culcMinscale(xValues.size()));

        //RSI
        CandleDataSet rsiCandleDataSet = new CandleDataSet(yVals3, "RSILINE");
        rsiCandleDataSet.setDecreasingColor(Color.WHITE);// 设置跌的颜色
        rsiCandleDataSet.setIncreasingColor(Color.WHITE);// 设置涨的颜色
        // 指示器线的设置
        rsiCandleDataSet.setHighlightEnabled(false);// false 不突出
        rsiCandleDataSet.setShadowColorSameAsCandle(true); // shadow and candle have same color?
        rsiCandleDataSet.setNeutralColor(Color.WHITE);
        rsiCandleDataSet.setDrawValues(false);
        rsiCandleDataSet.setShadowWidth(1F);
        rsiCandleDataSet.setBarSpace(0.1F);
        rsiCandleDataSet.setAxisDependency(AxisDependency.LEFT);
        CandleData rsiCandleData = new CandleData(xValues2, rsiCandleDataSet);


        LineDataSet rsi1DataSet = new LineDataSet(rsi1List, "RSI1");
        rsi1DataSet.setHighlightEnabled(true);//显示Marker
        rsi1DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        rsi1DataSet.setDrawHorizontalHighlightIndicator(false);
        rsi1DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        rsi1DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        rsi1DataSet.setLineWidth(1f);
        rsi1DataSet.setDrawCircles(false);
        rsi1DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet rsi2DataSet = new LineDataSet(rsi2List, "RSI2");
        rsi2DataSet.setHighlightEnabled(false);
        rsi2DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        rsi2DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        rsi2DataSet.setLineWidth(1f);
        rsi2DataSet.setDrawCircles(false);
        rsi2DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        LineDataSet rsi3DataSet = new LineDataSet(rsi3List, "RSI3");
        rsi3DataSet.setHighlightEnabled(false);
        rsi3DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        rsi3DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        rsi3DataSet.setLineWidth(1f);
        rsi3DataSet.setDrawCircles(false);
        rsi3DataSet.setAxisDependency(AxisDependency.LEFT);// 线条的绘制位置

        ArrayList<ILineDataSet> lineDataSets5 = new ArrayList<>();
        lineDataSets5.add(rsi1DataSet);
        lineDataSets5.add(rsi2DataSet);
        lineDataSets5.add(rsi3DataSet);
        LineData rsiLine = new LineData(xValues, lineDataSets5);
        CombinedData rsicdata = new CombinedData(xValues);
        rsicdata.setData(rsiLine);
        rsicdata.setData(rsiCandleData);
        rsiCombinedChart.setData(rsicdata);
        ViewPortHandler vp5 = rsiCombinedChart.getViewPortHandler();
        vp5.setMaximumScaleX(culcMaxscale(xValues.size()));
        vp5.setMinimumScaleX(culcMinscale(xValues.size()));

        // Shown only if the user is still in K-line mode when the reply arrives.
        if (ShowKLineOrMinute == 1){
            combinedLL.setVisibility(View.VISIBLE);
        }

        // Offsets are aligned after all six charts have data and have computed their own offsets.
        setOffset();//让整体图出来以后，做一些偏移操作

        //for 显示框内指标数据
        combinedchart.moveViewToX(datas.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(datas.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(datas.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        combinedma5.setText("MA5:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma60));
        combinedema1.setText("EMA12:"+indicatorformat.format(datas.getemaDatas().get(datas.getemaDatas().size()-1).ema1));
        combinedema2.setText("EMA26:"+indicatorformat.format(datas.getemaDatas().get(datas.getemaDatas().size()-1).ema2));
        combinedup.setText("UP:"+indicatorformat.format(datas.getBollDatas().get(datas.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:"+indicatorformat.format(datas.getBollDatas().get(datas.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:"+indicatorformat.format(datas.getBollDatas().get(datas.getBollDatas().size() - 1).dn));
        combineddif.setText("DIF:"+indicatorformat.format(datas.getMacdDatas().get(datas.getMacdDatas().size()-1).DIFs));
        combineddea.setText("DEA:"+indicatorformat.format(datas.getMacdDatas().get(datas.getMacdDatas().size()-1).DEAs));
        combinedmacd.setText("MACD:"+indicatorformat.format(datas.getMacdDatas().get(datas.getMacdDatas().size()-1).MACDs));
        combinedk.setText("K:"+indicatorformat.format(datas.getKdjDatas().get(datas.getKdjDatas().size()-1).Ks));
        combinedd.setText("D:"+indicatorformat.format(datas.getKdjDatas().get(datas.getKdjDatas().size()-1).Ds));
        combinedj.setText("J:"+indicatorformat.format(datas.getKdjDatas().get(datas.getKdjDatas().size()-1).Js));
        combinedrsi1.setText("RSI6:"+indicatorformat.format(datas.getRsiDatas().get(datas.getRsiDatas().size()-1).rsi1));
        combinedrsi2.setText("RSI12:"+indicatorformat.format(datas.getRsiDatas().get(datas.getRsiDatas().size()-1).rsi2));
        combinedrsi3.setText("RSI24:"+indicatorformat.format(datas.getRsiDatas().get(datas.getRsiDatas().size()-1).rsi3));
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // Posting this event runs eventBusAddLastKlineData, which fetches the current bar for the
        // same period code and appends it.
        VVEvents.AddLastAtyKlineData addLastAtyKlineData = new VVEvents.AddLastAtyKlineData();
        addLastAtyKlineData.type = type;
        EventBus.getDefault().post(addLastAtyKlineData);

    }



    /**
     * With the default thread mode, EventBus calls this on the posting thread, inside
     * setKlineData's post. It fetches the latest bar for data.type, appends it to lkline,
     * recalculates mData and adds the new last point to each chart.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData data) {
        if (data != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }

            subscriptionLastKline = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getLastKLine(data.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline kline) {
                            List<Float> list = new ArrayList<>();
                            // Row order is open, close, low, high, the same order the refresh
                            // handler uses for the rows it appends.
                            list.add(0, Float.valueOf(kline.getData().getOpen()));
                            list.add(1, Float.valueOf(kline.getData().getClose()));
                            list.add(2, Float.valueOf(kline.getData().getLow()));
                            list.add(3, Float.valueOf(kline.getData().getHigh()));
                            // Date and row are appended at the end of lkline's lists, so after
                            // calculate the new bar is the last index of every series.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), kline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                            mData.calculate(lkline);
                            addKlineData();
                        }
                    }
            );
        }
    }
    /**
     * Appends only the last computed element of each series, at x index size - 1. This assumes
     * mData.calculate has already grown every series by one to match the appended kline. If any
     * chart has no data yet, nothing is added. The three price charts share one candle set, so
     * the candle is added once.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null && macdCombinedChart.getData() != null
                && combinedchartema.getData() != null && combinedchartboll.getData() != null && kdjCombinedChart.getData() != null && rsiCombinedChart.getData() != null) {

            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);

            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close
            ), 0);
            ((CombinedData) combinedchart.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);


            ((CombinedData) macdCombinedChart.getData()).getBarData().addEntry(new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs, mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs, mData.getMacdDatas().size() - 1), 1);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs, mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).addXValue("");

            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1, mData.getemaDatas().size() - 1), 0);
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2, mData.getemaDatas().size() - 1), 1);

            ((CombinedData) combinedchartema.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up, mData.getBollDatas().size() - 1), 0);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb, mData.getBollDatas().size() - 1), 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn, mData.getBollDatas().size() - 1), 2);

            ((CombinedData) combinedchartboll.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks, mData.getKdjDatas().size() - 1), 0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds, mData.getKdjDatas().size() - 1), 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js, mData.getKdjDatas().size() - 1), 2);
            ((CombinedData) kdjCombinedChart.getData()).addXValue("");

            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1, mData.getRsiDatas().size() - 1), 0);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2, mData.getRsiDatas().size() - 1), 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3, mData.getRsiDatas().size() - 1), 2);
            ((CombinedData) rsiCombinedChart.getData()).addXValue("");

            // Each chart is notified before it redraws, so its x range and y min and max include
            // the new index.
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();

            macdCombinedChart.notifyDataSetChanged();
            macdCombinedChart.invalidate();

            combinedchartema.notifyDataSetChanged();
            combinedchartema.invalidate();

            combinedchartboll.notifyDataSetChanged();
            combinedchartboll.invalidate();

            kdjCombinedChart.notifyDataSetChanged();
            kdjCombinedChart.invalidate();

            rsiCombinedChart.notifyDataSetChanged();
            rsiCombinedChart.invalidate();

            // From now on removeKlineData may drop the last bar before a refreshed one is added.
            isadd = true;

        }
    }

    /**
     * Aligns the plot areas of the price charts and the lower charts. lineLeft ends as the largest
     * left offset of the three price charts and macdLeft as the largest of the lower ones;
     * lineRight and macdRight end as the smallest right offsets. Example: price left 40 px and
     * lower left 55 px give the price charts 15 px extra, converted to dp, and the lower charts a
     * left of 55.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();

        float macdemaLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float macdemaRight = combinedchartema.getViewPortHandler().offsetRight();

        float macdbollLeft = combinedchartboll.getViewPortHandler().offsetLeft();
        float macdbollRight = combinedchartboll.getViewPortHandler().offsetRight();

        float macdLeft = macdCombinedChart.getViewPortHandler().offsetLeft();
        float macdRight = macdCombinedChart.getViewPortHandler().offsetRight();
        float macdBottom = macdCombinedChart.getViewPortHandler().offsetBottom();
        float macdTop = macdCombinedChart.getViewPortHandler().offsetTop();

        float kdjLeft = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float kdjRight = kdjCombinedChart.getViewPortHandler().offsetRight();
        float kdjBottom = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float kdjTop = kdjCombinedChart.getViewPortHandler().offsetTop();

        float rsiLeft = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float rsiRight = rsiCombinedChart.getViewPortHandler().offsetRight();
        float rsiBottom = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float rsiTop = rsiCombinedChart.getViewPortHandler().offsetTop();

        // !(a > b) also assigns when both are equal, which leaves the value unchanged.
        if (!(lineLeft > macdemaLeft)) lineLeft = macdemaLeft;
        if (!(lineLeft > macdbollLeft)) lineLeft = macdbollLeft;

        if (!(lineRight < macdemaRight)) lineRight = macdemaRight;
        if (!(lineRight < macdbollRight)) lineRight = macdbollRight;

        if (!(macdLeft > kdjLeft)) macdLeft = kdjLeft;
        if (!(macdLeft > rsiLeft)) macdLeft = rsiLeft;

        if (!(macdRight < kdjRight)) macdRight = kdjRight;
        if (!(macdRight < rsiRight)) macdRight = rsiRight;

        // Price charts with a smaller left offset get the difference as extra left offset, and
        // their current offsets are then written back as fixed viewport offsets.
        if (lineLeft < macdLeft) {
            float macdOffsetLeftD = Utils.convertPixelsToDp(macdLeft - lineLeft);
            combinedchart.setExtraLeftOffset(macdOffsetLeftD);
            combinedchartema.setExtraLeftOffset(macdOffsetLeftD);
            combinedchartboll.setExtraLeftOffset(macdOffsetLeftD);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());

            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());

            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());

        } else {
            // Otherwise the lower charts take the price charts' left offset.
            macdLeft = lineLeft;
        }

        // Same for the right side; lineRight is then set to the lower charts' right so all six
        // charts end at the same place.
        if (!(lineRight > macdRight)) {
            float macdOffsetRightD = Utils.convertPixelsToDp(macdRight - lineRight);
            combinedchart.setExtraRightOffset(macdOffsetRightD);
            combinedchartema.setExtraRightOffset(macdOffsetRightD);
            combinedchartboll.setExtraRightOffset(macdOffsetRightD);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());

            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());

            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());
            lineRight = macdRight;
        }
        // The lower charts keep their own top and bottom and take the shared left and right.
        macdCombinedChart.setViewPortOffsets(macdLeft, macdTop, lineRight, macdBottom);
        kdjCombinedChart.setViewPortOffsets(macdLeft, kdjTop, lineRight, kdjBottom);
        rsiCombinedChart.setViewPortOffsets(macdLeft, rsiTop, lineRight, rsiBottom);

    }

    private void showLoading(){
        // initData must have created mWaveDrawable before this runs.
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    private void hideLoading(){
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新图表
     */
    private void MatrixRefresh() {
        // Copies reMatrix into each chart's touch matrix and redraws, so all six charts share the
        // same 5x horizontal zoom and start position.
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * 重置各图表的触摸矩阵
     */
    private void MatrixReset() {
        // Sets each touch matrix back to identity, which removes any zoom and drag on all six
        // charts.
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    /**
     * 清除分时图
     */
    private void MinuteClear() {
        // Clears values from lineData and from the chart's own LineData, then removes the data
        // from the chart, so the next getLineData is null.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }

    /**
     * 清除K线图
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

    /**
     * 初始化矩阵
     */
    private void initMatrix() {
        // Matrix values in Android's 3x3 order: x scale 5, no skew or translation, y scale 1, and
        // an identity perspective row.
        reMatrixData[Matrix.MSCALE_X] = 5f;//X轴默认放大5倍
        reMatrixData[Matrix.MSKEW_X] = 0f;
        reMatrixData[Matrix.MTRANS_X] = 0f;
        reMatrixData[Matrix.MSKEW_Y] = 0f;
        reMatrixData[Matrix.MSCALE_Y] = 1f;
        reMatrixData[Matrix.MTRANS_Y] = 0f;
        reMatrixData[Matrix.MPERSP_0] = 0f;
        reMatrixData[Matrix.MPERSP_1] = 0f;
        reMatrixData[Matrix.MPERSP_2] = 1f;

        reMatrix.setValues(reMatrixData);
    }

    /**
     * Clears chart data and drawing caches, cancels the minute, K-line and last-bar requests, and
     * unregisters from EventBus so no later refresh reaches this instance.
     */
    protected void releaseData() {
        if (lineData != null) {
            lineData.clearValues();
        }
        lineChart.clear();
        combinedchart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        macdCombinedChart.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
        lineChart.destroyDrawingCache();
        combinedchart.destroyDrawingCache();
        macdCombinedChart.destroyDrawingCache();
        combinedchartema.destroyDrawingCache();
        combinedchartboll.destroyDrawingCache();
        kdjCombinedChart.destroyDrawingCache();
        rsiCombinedChart.destroyDrawingCache();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onClick(View v) {
        // Only the view with id iv_close is handled; it releases data and requests.
        if (v.getId() == R.id.iv_close) {
            releaseData();
        }
    }

    private void setShowLabels(SparseArray<String> labels) {
        // Passes the slot-to-label map built by setXLabels to the custom x axis.
        xAxisLine.setXLabels(labels);
    }

    private void setMarkerView(DataParse mData) {
        // Three marker views for the minute chart, all built from the same layout and given mData.
        MyLeftMarkerView leftMMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMMarkerView, rightMarkerView, topMarkerView, mData);
    }

    /**
     * Updates the header from a new quote map. productNewDate changes only when the quote differs
     * from the previous result. Sign and colour come from productZhangdie, the quote minus the
     * previous close; the shown change comes from the quote minus yQuote of the same reply.
     */
    private void pollingQuote(QueryQuoteMap map) {
        Info newInfo = map.getData().get(mSymbol);
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != newInfo.getQuote()) {
            productNewDate = newInfo.getCreateDate();
        }
        productQuote = newInfo.getQuote();
        productHigh = newInfo.getHigh();
        productLow = newInfo.getLow();
        productZhangdie = productQuote - productClose;
        DecimalFormat decimalFormat = new DecimalFormat("#####.####");
        tvCurrentPrice.setText(decimalFormat.format(productQuote));
        tvHigh.setText("\u6700\u9ad8\uff1a" + decimalFormat.format(productHigh));
        tvLow.setText("\u6700\u4f4e\uff1a" + decimalFormat.format(productLow));
        float upDown = newInfo.getQuote() - newInfo.getyQuote();
        // Example for the scaled org: quote 7.1020 and yQuote 7.1050 give -0.0030 times 10000,
        // which is -30 and is shown in green.
        if (org.equals("ebuy")) {
            // ebuy 的涨跌值放大 10000 倍显示
            upDown = upDown * 10000.0F;
        }
        String sign = "";
        int color;
        if (productZhangdie > 0.0F) {
            sign = "+";
            color = ContextCompat.getColor(mContext, R.color.red);
        } else if (productZhangdie < 0.0F) {
            color = ContextCompat.getColor(mContext, R.color.green);
        } else {
            color = Color.BLACK;
        }
        tvUpDown.setText(sign + numformat.format(upDown));
        // The plus sign is added only when positive; negative values carry DecimalFormat's own
        // minus sign.
        tvUpDownPercent.setText(sign + productZhangdieperformat.format(productZhangdie / productClose));
        tvUpDown.setTextColor(color);
        tvUpDownPercent.setTextColor(color);
        tvCurrentPrice.setTextColor(color);
    }



    private float culcMaxscale(float count) {
        // Returns 13 for any count; this is the largest x zoom of each K-line chart.
        return 13;
    }

    private float culcMinscale(float count) {
        // Returns 1 for any count, so no chart can zoom out past the scale where all its data
        // fits.
        return 1;
    }

    @NonNull
    @Override
    public String getName() {
        // The name React Native code uses to refer to this native view.
        return "QuoteMarketLandSpace";
    }



    /**
     * Handles each quote refresh. It redraws the header, then, when the quote changed, updates the
     * newest bar in K-line mode or the newest minute point in minute mode. A change means this
     * symbol's quote differs between MainApplication.preResult and newResult; with no previous
     * result, only the header changes.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote status) {
        pollingQuote(MainApplication.newResult);
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote()) {
            // In K-line mode the last bar is fetched again. removeKlineData drops the stored last
            // bar unless the reply starts a new period, then the reply is appended, recalculated
            // and added.
            if (KLineType != 0) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil
                        .newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                            @Override
                            public void onSuccess(LastKline targetBean) {
                                // Any exception in the remove-and-append is printed and dropped,
                                // and the charts keep whatever state they had reached.
                                try {
                                    removeKlineData(targetBean);
                                    // Same open, close, low, high row order as
                                    // eventBusAddLastKlineData.
                                    List<Float> indexList = new ArrayList<Float>();
                                    indexList.add(0, targetBean.getData().getOpen());
                                    indexList.add(1, targetBean.getData().getClose());
                                    indexList.add(2, targetBean.getData().getLow());
                                    indexList.add(3, targetBean.getData().getHigh());
                                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), targetBean.getData().getEndDate());
                                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), indexList);
                                    mData.calculate(lkline);
                                    addKlineData();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
            }
        }
        // The minute updates below apply only in minute mode.
        if (KLineType != 0) {
            return;
        }
        // Stops when the last stored minute already fills the final slot. Example: 1380 slots and
        // a last key of 1379 give 1380 >= 1380, so no point is added.
        if (lineChart.getLineData() != null
                && mData.getmDatas() != null && mData.getmDatas().size() > 0
                && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount())
            return;
        //ebuy推送分时数据
        if (MainApplication.preResult != null && MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote() && lineChart.getLineData() != null) {
            MinutesBean mb = new MinutesBean();
            String tempDate = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
            float tempPrice = MainApplication.newResult.getData().get(mSymbol).getQuote();
            // The slot comes from the quote time: on the first point's day, hours count from
            // oTime, and on any other day 24 is added. Example: oTime 6 and a quote at 08:30 that
            // day give (8-6)*60+30-1 = 149; at 02:30 the next day, (2-6+24)*60+30-1 = 1229.
            int DayDivider = (Integer.parseInt(tempDate.substring(8, 10))) - DTime;
            int newHour = Integer.parseInt(tempDate.substring(tempDate.indexOf(" ") + 1, tempDate.indexOf(":")));
            int newMinute = Integer.parseInt(tempDate.substring(14, 16));
            int position;
            if (DayDivider == 0) {
                position = (newHour - oTime) * 60 + newMinute - 1;
            } else {
                position = (newHour - oTime + 24) * 60 + newMinute - 1;
            }
            mb.time = tempDate.substring(11, 16);
            mb.price = tempPrice;
            mb.cha = mb.price - productClose;
            mb.percent = mb.cha / productClose;
            // One point per slot: an existing point here is replaced by the newer quote, both in
            // the chart and in mData.
            if (lineData.getDataSetByIndex(0).getEntryForXIndex(position) == null) {
                mData.getmDatas().put(position, mb);
                lineData.addEntry(new Entry(mb.price, position), 0);
            } else {
                lineData.removeEntry(position, 0);
                mData.getmDatas().remove(position);
                mData.getmDatas().put(position, mb);
                lineData.addEntry(new Entry(mb.price, position), 0);
            }
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    private void removeKlineData(LastKline targetBean) {
            // Removal happens only after isadd is set. Stored candle dates are bar end times, so a
            // reply that starts at the last stored date opens a new period and nothing is removed.
            if (isadd) {
                if (targetBean.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {
                    return;
                }
                // The last row of lkline is dropped so that the refreshed bar appended after this
                // call replaces it instead of adding a second one.
                lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
                lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
                ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
                ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
                // Each chart's entries are removed at its series' current last index before that
                // series is shortened, so the index still points at the bar being dropped.
                // Example: with 200 bars, index 199 is removed and 199 remain.
                mData.getmaDatas().remove(mData.getmaDatas().size() - 1);

                ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 0);
                ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 1);
                ((CombinedData) combinedchartema.getData()).removeXValue(mData.getemaDatas().size() - 1);
                mData.getemaDatas().remove(mData.getemaDatas().size() - 1);

                ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 0);
                ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 1);
                ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 2);
                ((CombinedData) combinedchartboll.getData()).removeXValue(mData.getBollDatas().size() - 1);
                mData.getBollDatas().remove(mData.getBollDatas().size() - 1);
                // mKdatas is trimmed only after the shared candle set has lost its last index.
                mData.getmKdatas().remove(mData.getmKdatas().size() - 1);

                ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);
                ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
                ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
                ((CombinedData) kdjCombinedChart.getData()).removeXValue(mData.getKdjDatas().size() - 1);
                mData.getKdjDatas().remove(mData.getKdjDatas().size() - 1);

                ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 0);
                ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 1);
                ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 2);
                ((CombinedData) rsiCombinedChart.getData()).removeXValue(mData.getRsiDatas().size() - 1);
                mData.getRsiDatas().remove(mData.getRsiDatas().size() - 1);

                ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 0);
                ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 1);
                ((CombinedData) macdCombinedChart.getData()).getBarData().removeEntry(mData.getMacdDatas().size() - 1, 0);
                ((CombinedData) macdCombinedChart.getData()).removeXValue(mData.getMacdDatas().size() - 1);
                // MACD's line sets and its bar set lose the same last index as the other charts.
                mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);
                // All six charts are notified so their ranges drop the removed index before the
                // new bar is added.
                combinedchart.notifyDataSetChanged();
                combinedchart.invalidate();

                macdCombinedChart.notifyDataSetChanged();
                macdCombinedChart.invalidate();

                combinedchartema.notifyDataSetChanged();
                combinedchartema.invalidate();

                combinedchartboll.notifyDataSetChanged();
                combinedchartboll.invalidate();

                kdjCombinedChart.notifyDataSetChanged();
                kdjCombinedChart.invalidate();

                rsiCombinedChart.notifyDataSetChanged();
                rsiCombinedChart.invalidate();

            }
    }

    /**
     * Sticky main-thread event: it is delivered at registration if already posted, and again on
     * each new post. It sets the symbol and header fields from MainApplication.newResult, then
     * runs initView and initData, which read them; the symbol must be present in newResult, or
     * these lookups throw.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusQuoteMarketRN(VVEvents.QuoteMarketRN status) {
        if (status != null) {
            mSymbol = status.mSymbol;
            productQuote = MainApplication.newResult.getData().get(mSymbol).getQuote();
            productOpen = MainApplication.newResult.getData().get(mSymbol).getOpen();
            // yQuote becomes productClose, the base for every change and percent in the header and
            // the minute chart.
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            productHigh = MainApplication.newResult.getData().get(mSymbol).getHigh();
            productLow = MainApplication.newResult.getData().get(mSymbol).getLow();
            productZhangdie = productQuote - productClose;
            productNewDate = MainApplication.newResult.getData().get(mSymbol).getNewDate();
            contractName = MainApplication.newResult.getData().get(mSymbol).getProductName();
            org = MainApplication.newResult.getData().get(mSymbol).getOrg();
            // initView runs before initData because initData's request draws into the charts and
            // series that initView sets up.
            initView();
            initData();
        }
    }
}
