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

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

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

    private String mSymbol;


    private Subscription subscriptionKline = null, subscriptionMinute = null, subscriptionMinute1 = null, subscriptionLastKline = null;

    int KLineType = 0;
    int ShowKLineOrMinute = 0;
    private KLine lkline;


    MyYAxis axisLeftLine, axisRightLine;//线性图
    YAxis axisLeftBoll, axisRightBoll, axisLeftEma, axisRightEma, axisLeftK, axisRightK;//综合指标
    YAxis axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;

    XAxis xAxisK, xAxisBoll, xAxisEma;

    /**
     * 保存数据的对象
     */
    private DataParse mData;
    private DataParse mData1;
    int mTime;
    /**
     * These hold the session's open and close minutes and their gap. mTime is how many 60-minute
     * blocks of the minute chart fill the session, and it scales every x index in setXLabels.
     */
    int oTime, cTime, DTime;
    String openDate, openTime, closeDate, closeTime;

    LineData lineData;

    private float productOpen, productHigh, productLow, productClose, productQuote, productZhangdie;
    private String productNewDate;


    boolean isadd = false;

    Matrix reMatrix = new Matrix();
    /**
     * These hold the nine values of an android.graphics.Matrix in row-major order, as filled by
     * Matrix.getValues.
     */
    float[] reMatrixData = new float[9];

    private RelativeLayout combinedLL;

    private Intent intent;
    MyXAxis xAxisLine;


    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    DecimalFormat indicatorformat;
    SparseArray<String> stringSparseArray;
    private String org_2;
    String contractName;


    @Override
    @NonNull
    protected RelativeLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        // The layout is inflated with no parent. Only the inner R.id.rl layout is returned to
        // React Native, and every field below is bound from the same inflated tree. Creating
        // another view instance overwrites these fields, so they always point at the most recently
        // created view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_quotemarketlandspace, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl);

        tvProductName = (TextView) view.findViewById(R.id.tv_ProductName);
        tvCurrentPrice = (TextView) view.findViewById(R.id.tv_CurrentPrice);
        tvUpDown = (TextView) view.findViewById(R.id.tv_UpDown);
        tvUpDownPercent = (TextView) view.findViewById(R.id.tv_UpDownPercent);
        tvOpen = (TextView) view.findViewById(R.id.tv_open);
        tvHigh = (TextView) view.findViewById(R.id.tv_high);
        tvPreClose = (TextView) view.findViewById(R.id.tv_preClose);
        tvLow = (TextView) view.findViewById(R.id.tv_low);

        rgKlineChoose = (RadioGroup) view.findViewById(R.id.rg_KlineChoose);
        rgIndicatorsMEB = (RadioGroup) view.findViewById(R.id.rg_IndicatorsMEB);
        rgIndicatorsMKR = (RadioGroup) view.findViewById(R.id.rg_IndicatorsMKR);

        lineChart = (MyLineChart) view.findViewById(R.id.line_chart);
        combinedchart = (MyCombinedChart) view.findViewById(R.id.combinedchart);
        combinedchartema = (MyCombinedChart) view.findViewById(R.id.combinedchart_ema);
        combinedchartboll = (MyCombinedChart) view.findViewById(R.id.combinedchart_boll);
        macdCombinedChart = (CombinedChart) view.findViewById(R.id.macdCombinedChart);
        kdjCombinedChart = (CombinedChart) view.findViewById(R.id.kdjCombinedChart);
        rsiCombinedChart = (CombinedChart) view.findViewById(R.id.rsiCombinedChart);

        combinedLL = (RelativeLayout) view.findViewById(R.id.combined_ll);
        llMa = (LinearLayout) view.findViewById(R.id.ll_ma);
        llEma = (LinearLayout) view.findViewById(R.id.ll_ema);
        llBoll = (LinearLayout) view.findViewById(R.id.ll_boll);
        llMacd = (LinearLayout) view.findViewById(R.id.ll_macd);
        llKdj = (LinearLayout) view.findViewById(R.id.ll_kdj);
        llRsi = (LinearLayout) view.findViewById(R.id.ll_rsi);

        combinedma5 = (TextView) view.findViewById(R.id.combined_ma5);
        combinedma10 = (TextView) view.findViewById(R.id.combined_ma10);
        combinedma20 = (TextView) view.findViewById(R.id.combined_ma20);
        combinedma60 = (TextView) view.findViewById(R.id.combined_ma60);
        combinedema1 = (TextView) view.findViewById(R.id.combined_ema1);
        combinedema2 = (TextView) view.findViewById(R.id.combined_ema2);
        combinedup = (TextView) view.findViewById(R.id.combined_up);
        combinedmb = (TextView) view.findViewById(R.id.combined_mb);
        combineddn = (TextView) view.findViewById(R.id.combined_dn);
        combineddif = (TextView) view.findViewById(R.id.combined_dif);
        combineddea = (TextView) view.findViewById(R.id.combined_dea);
        combinedmacd = (TextView) view.findViewById(R.id.combined_macd);
        combinedk = (TextView) view.findViewById(R.id.combined_k);
        combinedd = (TextView) view.findViewById(R.id.combined_d);
        combinedj = (TextView) view.findViewById(R.id.combined_j);
        combinedrsi1 = (TextView) view.findViewById(R.id.combined_rsi1);
        combinedrsi2 = (TextView) view.findViewById(R.id.combined_rsi2);
        combinedrsi3 = (TextView) view.findViewById(R.id.combined_rsi3);

        tvLoading = (TextView) view.findViewById(R.id.tv_loading);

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

        // The "%" pattern multiplies by 100, so a change of 0.0123 is shown as 1.23%.
        productZhangdieperformat = new DecimalFormat("####.##%");
        numformat = new DecimalFormat("####0");
        // Indicator values are shown with up to two decimals and no trailing zeros: 12.5 prints as
        // 12.5 and 3.456 prints as 3.46.
        indicatorformat = new DecimalFormat("#####.##");


        mData = new DataParse();
        mData1 = new DataParse();

        // The radio groups and charts are set up before the matrix and the listeners are attached.
        // initChartGestureListener reads mData and the chart fields, so it must come after mData
        // is created just above and after createViewInstance has bound the views.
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
        // Only hours and minutes are parsed, so the result lands on the epoch day. That matters
        // only for formatting, and a label that passes midnight wraps back to 00:xx.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        SparseArray<String> xVals = new SparseArray<String>();

        Date date = null;

        try {
            // If openTime does not parse, the exception is printed and date stays null, so the
            // date.getTime() call below throws. openTime must be a valid "HH:mm" string before
            // this runs.
            date = sdf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The tick map is keyed by minute index from the start of the session: index 0 is the
        // open, and the key one below each 15·mTime step is the last point of that block. With
        // mTime = 2 the keys are 0, 29, 59, 89 and 119, matching the 120 slots from
        // getMinuteCount. The labels add 15, 30, 45 and 60 times mTime minutes to openTime, so
        // with an open of 09:00 and mTime = 2 they read 09:00, 09:30, 10:00, 10:30 and 11:00.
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
        // This returns an array of 60 * mTime empty slots. Its length sets the x range of the
        // minute chart; the entries are never filled here.
        return new String[60 * mTime];
    }


    private void initChartGestureListener() {
        // Each chart gets its own listener, which is passed the other five charts, the eighteen
        // indicator labels and mData. Any of the six can therefore start a gesture that the rest
        // follow. A chart added to this group must appear in every other chart's array and have a
        // listener of its own, or the sync runs one way only. The label array has to keep the same
        // order in all six calls.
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

}
