/*
 * Serves a React Native view, registered as VerticalScreenKLine, that shows either a time-sharing
 * line chart for one session or six linked K-line charts: candles with MA, EMA or BOLL overlays,
 * and MACD, KDJ or RSI panes, each group chosen by a tab bar. Work starts from a sticky
 * RefreshVSKLine EventBus event, which sets the symbol and period and goes through
 * defaultKLineSelected. In time-sharing mode it requests the session plan and the average series
 * and builds the line chart; for other periods it fetches bars, computes every indicator into the
 * shared DataParse mData and fills all six charts. After a full K-line load, setKlineData posts
 * AddLastVSKlineData to this same manager so the newest bar is appended, and each RefreshQuote
 * event then either replaces the last bar or writes the new quote into the current minute slot.
 * All state lives in fields of the manager. The K-line charts stay in step through gesture and
 * selection listeners, a shared starting zoom matrix and setOffset.
 */
package com.bralevo.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.TabEntity;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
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
 * 垂直K线图页面
 */
public class VerticalScreenKLineManager extends SimpleViewManager<RelativeLayout> {
    /**
     * Tab positions of the price-chart tab bar; they must follow the order of sMEBTitles, because
     * onTabSelect switches on the position the tab bar reports.
     */
    private static final int tMA = 0;   //均线指标MA
    private static final int tEMA = 1;   //均线指标EMA
    private static final int tBOLL = 2;   //均线指标BOLL
    /**
     * Tab positions of the indicator tab bar, in the order of sMKRTitles; they reuse 0 to 2
     * because they are only compared inside the second tab bar's listener.
     */
    private static final int tMACD = 0;   //MACD指标
    private static final int tKDJ = 1; //KDJ指标
    private static final int tRSI = 2; //RSI指标
    /**
     * Period codes that RefreshVSKLine events carry into defaultKLineSelected; apart from
     * OneMinute, each code is also sent as the type of the bar and last-bar requests and stored in
     * KLineType.
     */
    private static final int OneMinute = 1;//一分钟线
    private static final int FiveMinutes = 2; //五分钟线
    private static final int FifteenMinutes = 3; //十五分钟线
    private static final int ThirtyMinutes = 4; //三十分钟线
    private static final int AnHour = 5; //一小时线
    private static final int FourHours = 6; //四小时线
    private static final int ADay = 9; //天
    /**
     * Starting value of KLineType; the quote handler runs its minute-chart branch only while
     * KLineType equals this.
     */
    private static final int TimeSharing = 0; //分时图
    /**
     * A quote whose day number differs from DTime is placed on the following day, so 24 is added
     * to its hour offset in the slot formula.
     */
    private int DTime;//开盘日
    private int cTime;//收盘小时
    private int oTime;//开盘小时
    private int cMinute;//收盘分钟
    private int oMinute;//开盘分钟
    /**
     * Whole hours from open hour to close hour, plus 24 when the session crosses a day;
     * getMinuteCount and setXLabels derive the slot count and label positions from it.
     */
    private int mTime;//有效时间长度
    private String closeDate;//收盘时间
    private String openDate;//开盘时间
    private String closeTime;//收盘时间(HH:mm)
    private String openTime;//开盘时间(HH:mm)
    /**
     * Holds the last bean that the quote handler wrote over an existing minute point.
     */
    MinutesBean minutesBean;
    private String[] sMEBTitles = {"MA", "EMA", "BOLL"};
    private String[] sMKRTitles = {"MACD", "KDJ", "RSI"};
    private CommonTabLayout commontablayoutMEB, commontablayoutMKR;  //MA-EMA-BOLL          MACD-KDJ-RSI指标切换选项卡
    private MyCombinedChart combinedchart, combinedchartema, combinedchartboll;  //K线图、EMA图、BOLL图
    private CombinedChart macdCombinedChart, kdjCombinedChart, rsiCombinedChart;  //MACD、KDJ、RSI图
    private MyLineChart  lineChart;    //分时图
    private MyXAxis xAxisLine;   //底部时间轴
    private XAxis xAxisK, xAxisEma, xAxisBoll;   //底部时间轴
    private MyYAxis axisLeftLine, axisRightLine; //左右Y轴
    private YAxis axisLeftK, axisRightK, axisLeftMacd, axisRightMacd, axisLeftEma,
                  axisRightEma, axisLeftBoll, axisRightBoll, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi; //左右Y轴
    private RelativeLayout llMa, llEma, llBoll, llMacd, llKdj, llRsi; //指标父布局
    /**
     * Line data of the time-sharing chart: setData replaces it, the quote handler adds points to
     * it, and changeMinuteData reads it back from the chart after clearing, where null means a
     * fresh fetch is needed.
     */
    private LineData lineData;
    private ArrayList<CustomTabEntity> mMEBEntities,mMKREntities; //指标切换实体类
    private TextView combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                     combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd,
                     combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3;  //MA、EMA、BOLL、KDJ、MACD、RSI View
    private Context mContext;
    private DecimalFormat indicatorformat;
    /**
     * mData holds either the parsed minute points or the bars with every indicator series; it is
     * created once and handed to the gesture listeners, so it is recomputed in place and never
     * replaced. mData1 holds only the parsed average line.
     */
    private DataParse mData, mData1;
    /**
     * Starting viewport matrix for the K-line charts: initMatrix fills the nine values and
     * MatrixRefresh copies the result into every chart on a period switch.
     */
    private float[] reMatrixData;
    private Matrix reMatrix;
    /**
     * productClose is set from the symbol's yQuote on each RefreshVSKLine event and is the base
     * for every minute's change and percent; productQuote and productNewDate are read by
     * addMinute.
     */
    private float productClose, productQuote;  //昨收    最新报价
    /**
     * Decides which container setData or setKlineData makes visible when its data arrives;
     * defaultKLineSelected sets it before fetching, so a reply for the mode no longer selected is
     * drawn but stays hidden.
     */
    private int ShowKLineOrMinute = 0; //0显示分时  1显示K线
    private LinearLayout combinedLL;
    private String productNewDate;//最新时间标识符
    /**
     * Time-sharing x labels keyed by slot index; setXLabels builds them once the session times are
     * parsed and setData applies them.
     */
    private SparseArray<String> stringSparseArray;  //X轴时间ID数组
    private String mSymbol;
    int keyOld;
    float price = 0.0F;

    @Override
    public String getName() {
        // React Native finds this component by the returned name, so the JavaScript side must
        // refer to VerticalScreenKLine.
        return "VerticalScreenKLine";
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        // Inflates the layout, stores every chart, tab bar and label in fields, builds the loading
        // drawable and the two parsers, then configures the charts. Because everything is kept in
        // manager fields, a second call replaces the references held for the first view.
        mContext = reactContext;
        // Inflated with no parent; the view with id rl found inside it is what React Native
        // receives.
        View vSKLineView = LayoutInflater.from(mContext).inflate(R.layout.vskline, null);
        RelativeLayout rl = vSKLineView.findViewById(R.id.rl);
        mMEBEntities = new ArrayList<>(); //指标切换实体类
        mMKREntities = new ArrayList<>(); //指标切换实体类
        reMatrix = new Matrix();
        reMatrixData = new float[9];
        // Drops trailing zeros and keeps at most two decimals: 3.0 shows as 3, 3.456 as 3.46.
        indicatorformat = new DecimalFormat("#####.##");
        lineChart = vSKLineView.findViewById(R.id.line_chart);
        combinedchart = vSKLineView.findViewById(R.id.combinedchart);
        combinedchartema = vSKLineView.findViewById(R.id.combinedchart_ema);
        combinedchartboll = vSKLineView.findViewById(R.id.combinedchart_boll);
        macdCombinedChart = vSKLineView.findViewById(R.id.macdCombinedChart);
        kdjCombinedChart = vSKLineView.findViewById(R.id.kdjCombinedChart);
        rsiCombinedChart = vSKLineView.findViewById(R.id.rsiCombinedChart);
        commontablayoutMEB = vSKLineView.findViewById(R.id.commontablayout_MEB);
        commontablayoutMKR = vSKLineView.findViewById(R.id.commontablayout_MKR);
        combinedLL = vSKLineView.findViewById(R.id.combined_ll);
        llMa = vSKLineView.findViewById(R.id.ll_ma);
        llEma = vSKLineView.findViewById(R.id.ll_ema);
        llBoll = vSKLineView.findViewById(R.id.ll_boll);
        llMacd = vSKLineView.findViewById(R.id.ll_macd);
        llKdj = vSKLineView.findViewById(R.id.ll_kdj);
        llRsi = vSKLineView.findViewById(R.id.ll_rsi);
        combinedma5 = vSKLineView.findViewById(R.id.combined_ma5);
        combinedma10 = vSKLineView.findViewById(R.id.combined_ma10);
        combinedma20 = vSKLineView.findViewById(R.id.combined_ma20);
        combinedma60 = vSKLineView.findViewById(R.id.combined_ma60);
        combinedema1 = vSKLineView.findViewById(R.id.combined_ema1);
        combinedema2 = vSKLineView.findViewById(R.id.combined_ema2);
        combinedup = vSKLineView.findViewById(R.id.combined_up);
        combinedmb = vSKLineView.findViewById(R.id.combined_mb);
        combineddn = vSKLineView.findViewById(R.id.combined_dn);
        combineddif = vSKLineView.findViewById(R.id.combined_dif);
        combineddea = vSKLineView.findViewById(R.id.combined_dea);
        combinedmacd = vSKLineView.findViewById(R.id.combined_macd);
        combinedk = vSKLineView.findViewById(R.id.combined_k);
        combinedd = vSKLineView.findViewById(R.id.combined_d);
        combinedj = vSKLineView.findViewById(R.id.combined_j);
        combinedrsi1 = vSKLineView.findViewById(R.id.combined_rsi1);
        combinedrsi2 = vSKLineView.findViewById(R.id.combined_rsi2);
        combinedrsi3 = vSKLineView.findViewById(R.id.combined_rsi3);
        tvLoading = vSKLineView.findViewById(R.id.tv_loading);
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws with the drawable's own bounds, so the 80 by 80 px bounds
        // must be set before it or the wave would have no size.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        mData = new DataParse();
        mData1 = new DataParse();
        stringSparseArray = new SparseArray<String>();
        // Tab bars first, then chart styling, the starting matrix and the listeners; each later
        // step uses views or data set up by the earlier ones.
        initMEBListener();  //MA-EMA-BOLL指标切换选项卡监听
        initMKRListener();  //MACD-KDJ-RSI指标切换选项卡监听
        initStockChart();  //默认布局
        initMatrix(); //初始化矩阵
        initChartSelectedListener();//选中联动及指标文字
        initChartGestureListener();//图表间的联动方法
        // EventBus is registered last because a pending sticky RefreshVSKLine event is delivered
        // during register and immediately starts a load into the charts configured above; the
        // isRegistered check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  //注册eventbus监听
        }
        return rl;
    }

    @Override
    public void onDropViewInstance(RelativeLayout view) {
        // Unregistering stops later quote and refresh events from reaching the charts of a dropped
        // view.
        super.onDropViewInstance(view);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //******************loading******************
    private Wave mWaveDrawable;

    private TextView tvLoading;
    //显示loading
    public void showLoading() {
        // Shows the loading text and starts the wave; hideLoading stops it and only makes the view
        // INVISIBLE, so it keeps its space in the layout.
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    //隐藏
    public void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Each of the six K-line charts gets a CoupleChartGestureListener holding itself as source,
     * the other five charts, all 18 indicator labels and mData. Every target array lists all
     * charts except its source, so adding a chart means extending all six arrays. mData is passed
     * as an object reference, which is why it is only ever recalculated in place.
     */
    private void initChartGestureListener() {//图表间的联动方法
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema, new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll, new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }

    /**
     * Price charts and indicator charts mirror a tapped bar to each other by x index, and every
     * listener rewrites all 18 labels from mData at that index. The lists in mData are read with
     * the x index directly, so each indicator list must hold one element per bar, in bar order.
     */
    private void initChartSelectedListener() {
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // A price chart highlights only the three indicator charts; the other two price
                // charts are not updated from this listener.
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                // With indicatorformat, an MA5 of 12.5 at the chosen bar reads MA5:12.5 and one of
                // 12.0 reads MA5:12.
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
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // An indicator chart highlights all three price charts at the same x index; the
                // BOLL chart is given data-set index 1 where the other two get 0.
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

    /**
     * Clears the data of all six K-line charts so getData() returns null; pollingKline only
     * fetches when combinedchart has no data, so this must run before it.
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

    private void MatrixRefresh() {
        // Copies reMatrix into each K-line chart's touch matrix and redraws, so a new period opens
        // at an X scale of 5, showing about a fifth of the bars at a time.
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    private void MatrixReset() {//矩阵状态重置
        // Resets every touch matrix to identity, dropping the previous period's zoom and scroll;
        // the time-sharing branch of defaultKLineSelected stops here without MatrixRefresh.
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    private float culcMaxscale(float x) { //最大倍数
        // Returns 13 whatever the bar count x is, so a chart zooms to at most 13 times its fitted
        // width; with 650 bars about 50 remain visible at full zoom.
        return 13f;
    }

    private float culcMinscale(float x) {//最小倍数
        // Returns 1 whatever x is, so zooming out stops when all bars fit the width.
        return 1f;
    }

    private void initMEBListener() {
        // Entries are built from sMEBTitles in order, so tab positions 0, 1 and 2 are MA, EMA and
        // BOLL, matching tMA, tEMA and tBOLL in the switch below.
        for (int i = 0; i < sMEBTitles.length; i++) {    //设置指标切换选项卡数据
            mMEBEntities.add(new TabEntity(sMEBTitles[i], 0, 0));
        }
        commontablayoutMEB.setTabData(mMEBEntities);
        commontablayoutMEB.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Shows exactly one of the three price-chart layers and keeps the other two
                // INVISIBLE rather than GONE, so all three stay laid out at the same size.
                switch (position) {
                    case tMA:
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);
                        break;
                    case tEMA:
                        llMa.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.VISIBLE);
                        break;
                    case tBOLL:
                        llMa.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initMKRListener() {
        // Entries are built from sMKRTitles in order, so positions 0, 1 and 2 are MACD, KDJ and
        // RSI, matching tMACD, tKDJ and tRSI in the switch below.
        for (int i = 0; i < sMKRTitles.length; i++) {    //设置指标切换选项卡数据
            mMKREntities.add(new TabEntity(sMKRTitles[i], 0, 0));
        }
        commontablayoutMKR.setTabData(mMKREntities);
        commontablayoutMKR.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Shows one indicator layer and keeps the other two INVISIBLE, so all three keep
                // their layout size.
                switch (position) {
                    case tMACD:
                        llKdj.setVisibility(View.INVISIBLE);
                        llRsi.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.VISIBLE);
                        break;
                    case tKDJ:
                        llRsi.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.VISIBLE);
                        break;
                    case tRSI:
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llRsi.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initStockChart() {
        // Drawing cache is turned on for all seven charts before initMinute styles the
        // time-sharing chart and initKLine styles the six K-line charts.
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);
        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);
        initMinute();
        initKLine();
    }

    //分时图初始化
    private void initMinute() {
        // The time-sharing chart cannot be zoomed; its x axis always spans the full session, one
        // slot per minute from getMinuteCount.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        lineChart.setDescription("");
        lineChart.setNoDataText("");

        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Left axis shows prices, with five evenly forced labels between the min and max that
        // setData takes from the parsed points.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Right axis shows the percent change against productClose with only its two end labels;
        // setData gives it the percent range and a dashed line at 0.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.klineBg));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
    }

    //K线及指标图初始化
    private void initKLine() {
        // Price charts (K-line, EMA, BOLL) put time labels on a bottom x axis and use five
        // left-axis labels; indicator charts (MACD, KDJ, RSI) put their x axis at the top and use
        // three labels. Every chart allows dragging and X scaling only, and auto-scale min/max
        // lets the y range follow the bars in view.
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1);
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        // Double-tap zoom is off, so zoom changes only by pinching, within the limits set in
        // setKlineData.
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        // The y range is recomputed from the visible bars whenever the chart is dragged or zoomed,
        // so candles fill the height at any position.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend3 = combinedchart.getLegend();
        mLegend3.setEnabled(false);

        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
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
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // No fling after a drag: the chart stops scrolling as soon as the touch ends.
        combinedchart.setDragDecelerationEnabled(false);

        //MACD

        macdCombinedChart.setDrawBorders(true);
        macdCombinedChart.setBorderWidth(1);
        macdCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        macdCombinedChart.setDescription("");
        macdCombinedChart.setNoDataText("");
        macdCombinedChart.setDragEnabled(true);
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend4 = macdCombinedChart.getLegend();
        mLegend4.setEnabled(false);

        macdCombinedChart.getXAxis().setDrawGridLines(false);
        // The MACD x axis sits at the top without grid lines; its labels are the empty strings
        // that setKlineData supplies.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftMacd = macdCombinedChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftMacd.setLabelCount(3, true);

        axisRightMacd = macdCombinedChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightMacd.setLabelCount(3, true);
        macdCombinedChart.setDragDecelerationEnabled(false);

        combinedchartema.setDrawBorders(true);
        combinedchartema.setBorderWidth(1);
        combinedchartema.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartema.setDescription("");
        combinedchartema.setNoDataText("");
        combinedchartema.setDragEnabled(true);
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend1 = combinedchartema.getLegend();
        mLegend1.setEnabled(false);

        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true);
        xAxisEma.enableGridDashedLine(10f, 5f, 0f);
        xAxisEma.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftEma = combinedchartema.getAxisLeft();
        axisLeftEma.setDrawGridLines(false);
        axisLeftEma.setDrawAxisLine(false);
        axisLeftEma.setDrawLabels(true);
        axisLeftEma.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftEma.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftEma.setLabelCount(5, true);

        axisRightEma = combinedchartema.getAxisRight();
        axisRightEma.setDrawLabels(false);
        axisRightEma.setDrawGridLines(false);
        axisRightEma.setDrawAxisLine(false);
        axisRightEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightEma.setLabelCount(5, true);
        combinedchartema.setDragDecelerationEnabled(false);

        //BOLL

        combinedchartboll.setDrawBorders(true);
        combinedchartboll.setBorderWidth(1);
        combinedchartboll.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        combinedchartboll.setDescription("");
        combinedchartboll.setNoDataText("");
        combinedchartboll.setDragEnabled(true);
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend2 = combinedchartboll.getLegend();
        mLegend2.setEnabled(false);

        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true);
        xAxisBoll.enableGridDashedLine(10f, 5f, 0f);
        xAxisBoll.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftBoll = combinedchartboll.getAxisLeft();
        axisLeftBoll.setDrawGridLines(false);
        axisLeftBoll.setDrawAxisLine(false);
        axisLeftBoll.setDrawLabels(true);
        axisLeftBoll.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftBoll.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBoll.setLabelCount(5, true);

        axisRightBoll = combinedchartboll.getAxisRight();
        axisRightBoll.setDrawLabels(false);
        axisRightBoll.setDrawGridLines(false);
        axisRightBoll.setDrawAxisLine(false);
        axisRightBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightBoll.setLabelCount(5, true);
        combinedchartboll.setDragDecelerationEnabled(false);

        kdjCombinedChart.setDrawBorders(true);
        kdjCombinedChart.setBorderWidth(1);
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        kdjCombinedChart.setDescription("");
        kdjCombinedChart.setNoDataText("");
        kdjCombinedChart.setDragEnabled(true);
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend5 = kdjCombinedChart.getLegend();
        mLegend5.setEnabled(false);

        kdjCombinedChart.getXAxis().setDrawGridLines(false);
        kdjCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftKdj = kdjCombinedChart.getAxisLeft();
        axisLeftKdj.setDrawGridLines(false);
        axisLeftKdj.setDrawAxisLine(false);
        axisLeftKdj.setDrawLabels(true);
        axisLeftKdj.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftKdj.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftKdj.setLabelCount(3, true);

        axisRightKdj = kdjCombinedChart.getAxisRight();
        axisRightKdj.setDrawLabels(false);
        axisRightKdj.setDrawGridLines(false);
        axisRightKdj.setDrawAxisLine(false);
        axisRightKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightKdj.setLabelCount(3, true);
        kdjCombinedChart.setDragDecelerationEnabled(false);

        rsiCombinedChart.setDrawBorders(true);
        rsiCombinedChart.setBorderWidth(1);
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.klineBg));
        rsiCombinedChart.setDescription("");
        rsiCombinedChart.setNoDataText("");
        rsiCombinedChart.setDragEnabled(true);
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.klineBg));
        Legend mLegend6 = rsiCombinedChart.getLegend();
        mLegend6.setEnabled(false);

        rsiCombinedChart.getXAxis().setDrawGridLines(false);
        rsiCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftRsi = rsiCombinedChart.getAxisLeft();
        axisLeftRsi.setDrawGridLines(false);
        axisLeftRsi.setDrawAxisLine(false);
        axisLeftRsi.setDrawLabels(true);
        axisLeftRsi.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftRsi.setTextColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        axisLeftRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftRsi.setLabelCount(3, true);

        axisRightRsi = rsiCombinedChart.getAxisRight();
        axisRightRsi.setDrawLabels(false);
        axisRightRsi.setDrawGridLines(false);
        axisRightRsi.setDrawAxisLine(false);
        axisRightRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightRsi.setLabelCount(3, true);
        rsiCombinedChart.setDragDecelerationEnabled(false);
    }

    private void initMatrix() {
        // Values of Android's 3x3 matrix in row order: X scale 5, Y scale 1, no skew, translation
        // or perspective. Only the X scale differs from identity, so MatrixRefresh zooms each new
        // period horizontally without shifting it.
        reMatrixData[Matrix.MSCALE_X] = 5;
        reMatrixData[Matrix.MSKEW_X] = 0;
        reMatrixData[Matrix.MTRANS_X] = 0;
        reMatrixData[Matrix.MSKEW_Y] = 0;
        reMatrixData[Matrix.MSCALE_Y] = 1;
        reMatrixData[Matrix.MTRANS_Y] = 0;
        reMatrixData[Matrix.MPERSP_0] = 0;
        reMatrixData[Matrix.MPERSP_1] = 0;
        reMatrixData[Matrix.MPERSP_2] = 1;
        reMatrix.setValues(reMatrixData);
    }

    private void setShowLabels(SparseArray<String> labelarray) {
        // Hands the label map, keyed by slot index, to the custom x axis; setXLabels fills it with
        // five keys.
        xAxisLine.setXLabels(labelarray);
    }

    private void setMarkerView(DataParse list) {
        // Three markers built from the same layout are given, with the parsed points, to the
        // time-sharing chart; new marker objects are made on every setData.
        MyLeftMarkerView myLeftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView myRightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView myTopMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(myLeftMarkerView, myRightMarkerView, myTopMarkerView, list);
    }

    /**
     * Handles of the in-flight session-plan and average requests; unsubscribing before a new fetch
     * stops an older reply from reaching its callback after a switch.
     */
    private Subscription subscriptionMinute, subscriptionMinute1;

    /**
     * Fetches the session plan only when the time-sharing chart has no data, derives the session
     * fields and x labels from the reply with the same parsing as changeMinuteData, and builds no
     * chart data.
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan res) {
                            if (res.getCode() == 200) {
                                hideLoading();
                                closeDate = res.getData().getClose();
                                openDate = res.getData().getOpen();
                                // Fixed-position parsing: characters 8 and 9 give DTime, 11 to 15
                                // the HH:mm text, the text between the space and the first colon
                                // the hour, and characters 14 and 15 the minute; a time part of
                                // 09:30 gives oTime 9 and oMinute 30. Strings of another layout
                                // make parseInt or substring throw.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));
                                String closeDay = closeDate.substring(0, closeDate.indexOf(" "));
                                String openDay = openDate.substring(0, openDate.indexOf(" "));
                                // When DataUtils.maxOrMin reports true for the two day strings, 24
                                // is added: open hour 22 and close hour 5 then give mTime 7;
                                // otherwise open hour 9 and close hour 16 give 7.
                                if (DataUtils.maxOrMin(closeDay, openDay)) {
                                    mTime = cTime - oTime + 24;
                                } else {
                                    mTime = cTime - oTime;
                                }
                                stringSparseArray = setXLabels();
                            } else {
                                // A non-200 code is routed through _onError so the loading view is
                                // hidden just as on a network failure.
                                _onError(new Error(res.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable ex) {
                            super._onError(ex);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Parses the price series into mData and, when the average request succeeded, the average
     * series into mData1, both measured against productClose, then builds the chart; a null data1
     * leaves out the average line.
     */
    private void createLineDataSet(TimeSharingPlan data, TimeSharingPlan data1, float productClose) {
        mData.parseMinutes(data, productClose);
        if (data1 != null) {
            mData1.parseMinutes(data1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }

    /**
     * Builds the time-sharing chart: the x axis has one slot per session minute from
     * getMinuteCount, and each parsed point sits at its SparseArray key, so minutes without a
     * point stay empty. mTime, oMinute, cMinute and stringSparseArray from the plan reply must be
     * set before this runs.
     */
    private void setData(DataParse list, DataParse list1) {
        // Made visible only in time-sharing mode; if a K-line period was chosen meanwhile, the
        // data is still set but the chart stays hidden.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(list);
        setShowLabels(stringSparseArray);
        // The left axis spans the parsed min and max price so the line fills the chart height; the
        // right axis gets the matching percent range.
        axisLeftLine.setAxisMinValue(list.getMin());
        axisLeftLine.setAxisMaxValue(list.getMax());

        axisRightLine.setAxisMinValue(list.getPercentMin());
        axisRightLine.setAxisMaxValue(list.getPercentMax());

        // A dashed limit line at 0 on the right axis marks the productClose level; it is added to
        // the axis on every setData call.
        LimitLine ll = new LimitLine(0f);
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        ll.enableDashedLine(10f, 10f, 0f);
        axisRightLine.addLimitLine(ll);
        axisRightLine.setBaseValue(0f);

        // Data set 0 is the price line, filled below and drawn with small circles; the loop below
        // and the quote handler both add to index 0.
        LineDataSet set = new LineDataSet(null, "\u5206\u65f6\u56fe");
        set.setDrawValues(false);
        set.setLineWidth(1f);
        set.setCircleRadius(1.5f);
        set.setDrawCircleHole(false);
        set.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set.setColor(ContextCompat.getColor(mContext, R.color.minute_blue));
        set.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        set.setDrawFilled(true);
        set.setFillColor(ContextCompat.getColor(mContext, R.color.minute_fill));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList = new ArrayList<>();
        mdataList.add(set);

        // The average line becomes data set 1 only when its series exists; highlighting is off for
        // it so selection stays on the price line.
        if (list1 != null) {
            LineDataSet avgSet = new LineDataSet(null, "\u5206\u65f6\u56fe\u5747\u7ebf");
            avgSet.setDrawValues(false);
            avgSet.setLineWidth(1f);
            avgSet.setCircleRadius(1.5f);
            avgSet.setDrawCircleHole(false);
            avgSet.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            avgSet.setColor(ContextCompat.getColor(mContext, R.color.org));
            avgSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            avgSet.setHighlightEnabled(false);
            avgSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            mdataList.add(avgSet);
        }

        // The x-value array sets the slot count: a session from 09:30 to 16:00 gives 390 slots,
        // indices 0 to 389, and no point may use a key outside that range.
        lineData = new LineData(getMinuteCount(), mdataList);
        Entry entry = null;
        int key = 0;
        // SparseArray iterates keys in ascending order, so points are added left to right; each
        // key is the minute slot on the x axis.
        for (int i = 0; i < list.getmDatas().size(); i++) {
            key = list.getmDatas().keyAt(i);
            MinutesBean point = list.getmDatas().get(key);
            Log.i("res", "******************" + point.price);
            entry = new Entry(point.price, key);
            lineData.addEntry(entry, 0);
        }
        if (list1 != null) {
            for (int i = 0; i < list1.getmDatas().size(); i++) {
                key = list1.getmDatas().keyAt(i);
                MinutesBean point = list1.getmDatas().get(key);
                Entry entry1 = new Entry(point.price, key);
                lineData.addEntry(entry1, 1);
            }

        }
        // keyOld and entryNew keep the last price point so the quote handler can extend or replace
        // from it; with an empty series entry stays null and key stays 0.
        lineChart.setData(lineData);
        keyOld = key;
        entryOld = null;
        entryNew = entry;
        lineChart.invalidate();
    }

    /**
     * entryNew is the newest price point on the line chart, set by setData and the quote handler;
     * the handler fills skipped slots starting after its x index.
     */
    Entry entryOld, entryNew;

    /**
     * Places productQuote into the minute slot of productNewDate in both mData and lineData,
     * creating the point or replacing the one there. The slot counts minutes from the open: with
     * oTime 9 and oMinute 30, a quote at 10:05 on the open day gives d = 1 and index 60 + 5 - 30 -
     * 1 = 34.
     */
    private void addMinute() {
        if (lineChart.getLineData() != null) {
            MinutesBean bean = new MinutesBean();

            String time = productNewDate;
            float Quote = productQuote;
            int dTime = Integer.parseInt(time.substring(8, 10)) - DTime;
            int nTime = Integer.parseInt(time.substring(time.indexOf(" ") + 1, time.indexOf(":")));
            int nMinute = Integer.parseInt(time.substring(14, 16));
            int d;
            // A day number that differs from DTime adds 24 hours: open hour 22 and a quote at hour
            // 2 on the next day give d = 2 - 22 + 24 = 4.
            if (dTime == 0) {
                d = nTime - oTime;
            } else {
                d = nTime - oTime + 24;
            }
            int index = d * 60 + nMinute - oMinute - 1;

            bean.time = time.substring(11, 16);
            bean.price = Quote;
            // cha is the change from productClose and percent its ratio: a quote of 10.5 against
            // 10 gives 0.5 and 0.05, which MyRYAxisValueFormatter would show as 5.00%.
            bean.cha = bean.price - productClose;
            bean.percent = bean.cha / productClose;
            // An empty slot gets a new point; an occupied one is removed from both the chart and
            // mData first, so a slot never holds two points.
            if (lineData.getDataSetByIndex(0).getEntryForXIndex(index) == null) {
                mData.getmDatas().put(index, bean);
                lineData.addEntry(new Entry(bean.price, index), 0);
            } else {
                lineData.removeEntry(index, 0);
                mData.getmDatas().remove(index);
                mData.getmDatas().put(index, bean);
                lineData.addEntry(new Entry(bean.price, index), 0);
            }
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();

        }
    }

    /**
     * subscriptionKline is the full bar request; subscriptionLastKline is shared by the last-bar
     * fetch after a load and by the quote handler, so starting either one cancels the other.
     */
    private Subscription subscriptionKline;
    private Subscription subscriptionLastKline = null;
    /**
     * Cancels any earlier bar request, then fetches only while the K-line chart is empty, which
     * KLineClear ensures on a period switch. A successful reply is kept in lkline as the raw
     * series that later last-bar updates append to, and is then turned into chart data.
     */
    private void pollingKline(int mKLinetype) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(mKLinetype,mSymbol),
                    new NetReqObserver<KLine>() {
                        @Override
                        public void onSuccess(KLine res) {
                            if (res.getCode() == 200) {
                                hideLoading();
                                // lkline is set before createKlineDataSet because setKlineData
                                // ends by posting the event whose handler appends to lkline.
                                lkline = res;
                                createKlineDataSet(res, mKLinetype);
                            } else {
                                _onError(new Error(res.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable ex) {
                            super._onError(ex);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Recomputes the bars and every indicator series in mData from the raw reply, then rebuilds
     * all six charts from it.
     */
    private void createKlineDataSet(KLine kLine, int type) {
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    private void setKlineMarkerView(DataParse list) {
        // One marker instance is shared by the three price charts, which all read from the same
        // DataParse.
        MyCombinedMarkerView combinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(combinedMarkerView, list);
        combinedchartema.setMarker(combinedMarkerView, list);
        combinedchartboll.setMarker(combinedMarkerView, list);
    }

    /**
     * Raw bar reply of the last full load: it gains one row per appended bar and loses one in
     * removeKlineData, and mData is recalculated from the whole of it each time.
     */
    private KLine lkline;
    private void setKlineData(DataParse list, int time) {
        // Builds all six K-line charts from mData. Each bar key becomes the x position for its
        // candle and for every indicator point, so all indicator lists must be indexed like the
        // bar map. Afterwards it aligns the offsets, scrolls to the last bar, shows the newest
        // indicator values and posts AddLastVSKlineData with the period so the newest bar is
        // fetched.
        setKlineMarkerView(list);
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> indicatorxvals = new ArrayList<>();

        ArrayList<CandleEntry> Kvals = new ArrayList<>();
        ArrayList<Entry> ma5vals = new ArrayList<>();
        ArrayList<Entry> ma10vals = new ArrayList<>();
        ArrayList<Entry> ma20vals = new ArrayList<>();
        ArrayList<Entry> ma60vals = new ArrayList<>();
        ArrayList<Entry> difvals = new ArrayList<>();
        ArrayList<Entry> deavals = new ArrayList<>();
        ArrayList<BarEntry> macdvals = new ArrayList<>();
        ArrayList<Entry> ema1vals = new ArrayList<>();
        ArrayList<Entry> ema2vals = new ArrayList<>();
        ArrayList<Entry> upvals = new ArrayList<>();
        ArrayList<Entry> mbvals = new ArrayList<>();
        ArrayList<Entry> dnvals = new ArrayList<>();
        ArrayList<Entry> kvals = new ArrayList<>();
        ArrayList<Entry> dvals = new ArrayList<>();
        ArrayList<Entry> jvals = new ArrayList<>();
        ArrayList<Entry> rsi1vals = new ArrayList<>();
        ArrayList<Entry> rsi2vals = new ArrayList<>();
        ArrayList<Entry> rsi3vals = new ArrayList<>();
        ArrayList<CandleEntry> kdjvals = new ArrayList<>();
        ArrayList<CandleEntry> rsivals = new ArrayList<>();
        ArrayList<String> dkdjxvals = new ArrayList<>();
        for (int i = 0; i < list.getmKdatas().size(); i++) {
            int key = list.getmKdatas().keyAt(i);
            dates.add(list.getmKdatas().get(key).date);
            // Indicator charts get one empty label per bar, so their x axes have the same slot
            // count as the price charts but show no text.
            indicatorxvals.add("");
            difvals.add(new Entry(list.getMacdDatas().get(key).DIFs, key));
            deavals.add(new Entry(list.getMacdDatas().get(key).DEAs, key));
            macdvals.add(new BarEntry(list.getMacdDatas().get(key).MACDs, key));
            ma5vals.add(new Entry(list.getmaDatas().get(key).ma5, key));
            ma10vals.add(new Entry(list.getmaDatas().get(key).ma10, key));
            ma20vals.add(new Entry(list.getmaDatas().get(key).ma20, key));
            ma60vals.add(new Entry(list.getmaDatas().get(key).ma60, key));
            ema1vals.add(new Entry(list.getemaDatas().get(key).ema1, key));
            ema2vals.add(new Entry(list.getemaDatas().get(key).ema2, key));
            upvals.add(new Entry(list.getBollDatas().get(key).up, key));
            mbvals.add(new Entry(list.getBollDatas().get(key).mb, key));
            dnvals.add(new Entry(list.getBollDatas().get(key).dn, key));
            kvals.add(new Entry(list.getKdjDatas().get(key).Ks, key));
            dvals.add(new Entry(list.getKdjDatas().get(key).Ds, key));
            jvals.add(new Entry(list.getKdjDatas().get(key).Js, key));
            rsi1vals.add(new Entry(list.getRsiDatas().get(key).rsi1, key));
            rsi2vals.add(new Entry(list.getRsiDatas().get(key).rsi2, key));
            rsi3vals.add(new Entry(list.getRsiDatas().get(key).rsi3, key));
            // CandleEntry takes x index, high, low, open and close in that order.
            Kvals.add(new CandleEntry(
                    key,
                    list.getmKdatas().get(key).high,
                    list.getmKdatas().get(key).low,
                    list.getmKdatas().get(key).open,
                    list.getmKdatas().get(key).close));
        }
        // One flat white candle at x 0, whose four prices all equal the first K value, goes into
        // the KDJ chart, and one built from the first RSI6 value into the RSI chart, each with the
        // single blank label in dkdjxvals; get(0) means at least one bar is required.
        kdjvals.add(new CandleEntry(
                0,
                list.getKdjDatas().get(0).Ks,
                list.getKdjDatas().get(0).Ks,
                list.getKdjDatas().get(0).Ks,
                list.getKdjDatas().get(0).Ks));
        rsivals.add(new CandleEntry(
                0,
                list.getRsiDatas().get(0).rsi1,
                list.getRsiDatas().get(0).rsi1,
                list.getRsiDatas().get(0).rsi1,
                list.getRsiDatas().get(0).rsi1));
        dkdjxvals.add("");
        CandleDataSet candleDataSet = new CandleDataSet(Kvals, "KLINE");
        // Falling candles are green and rising ones red, both filled, with shadows in the candle
        // colour and unchanged candles gray.
        candleDataSet.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        candleDataSet.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));
        candleDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        candleDataSet.setDrawValues(false);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData = new CandleData(dates, candleDataSet);

        // Among the four MA lines only MA5 has highlighting enabled.
        LineDataSet ma5DataSet = new LineDataSet(ma5vals, "MA5");
        ma5DataSet.setHighlightEnabled(true);
        ma5DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        ma5DataSet.setDrawValues(false);
        ma5DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        ma5DataSet.setLineWidth(1f);
        ma5DataSet.setDrawCircles(false);
        ma5DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ma10DataSet = new LineDataSet(ma10vals, "MA10");
        ma10DataSet.setHighlightEnabled(false);
        ma10DataSet.setDrawValues(false);
        ma10DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        ma10DataSet.setLineWidth(1f);
        ma10DataSet.setDrawCircles(false);
        ma10DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ma20DataSet = new LineDataSet(ma20vals, "MA20");
        ma20DataSet.setHighlightEnabled(false);
        ma20DataSet.setDrawValues(false);
        ma20DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        ma20DataSet.setLineWidth(1f);
        ma20DataSet.setDrawCircles(false);
        ma20DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ma60DataSet = new LineDataSet(ma60vals, "MA60");
        ma60DataSet.setHighlightEnabled(false);
        ma60DataSet.setDrawValues(false);
        ma60DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        ma60DataSet.setLineWidth(1f);
        ma60DataSet.setDrawCircles(false);
        ma60DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList = new ArrayList<>();
        mdataList.add(ma5DataSet);
        mdataList.add(ma10DataSet);
        mdataList.add(ma20DataSet);
        mdataList.add(ma60DataSet);
        LineData lineData = new LineData(dates, mdataList);

        CombinedData combinedData = new CombinedData(dates);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        // Zoom on each chart is bounded by culcMinscale and culcMaxscale, that is between 1 and 13
        // times the fitted width.
        combinedchart.setData(combinedData);
        ViewPortHandler mViewPortHandlerMin = combinedchart.getViewPortHandler();
        mViewPortHandlerMin.setMaximumScaleX(culcMaxscale(dates.size()));
        mViewPortHandlerMin.setMinimumScaleX(culcMinscale(dates.size()));

        // MACD chart: histogram bars from MACDs, plus DIF as line set 0 and DEA as line set 1;
        // addKlineData and removeKlineData rely on that index order.
        BarDataSet macdBarDataSet = new BarDataSet(macdvals, "MACD");
        macdBarDataSet.setHighlightEnabled(false);
        macdBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        macdBarDataSet.setDrawValues(false);
        BarData barData = new BarData(indicatorxvals, macdBarDataSet);

        LineDataSet difLineDataSet = new LineDataSet(difvals, "DIF");
        difLineDataSet.setLineWidth(1f);
        difLineDataSet.setHighlightEnabled(true);
        difLineDataSet.setDrawHorizontalHighlightIndicator(false);
        difLineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        difLineDataSet.setDrawCircles(false);
        difLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        difLineDataSet.setDrawValues(false);
        difLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.dif));

        LineDataSet deaLineDataSet = new LineDataSet(deavals, "DEA");
        deaLineDataSet.setLineWidth(1f);
        deaLineDataSet.setHighlightEnabled(false);
        deaLineDataSet.setDrawCircles(false);
        deaLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        deaLineDataSet.setDrawValues(false);
        deaLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.dea));

        ArrayList<ILineDataSet> macdDataList = new ArrayList<>();
        macdDataList.add(difLineDataSet);
        macdDataList.add(deaLineDataSet);

        LineData macdlineData = new LineData(indicatorxvals, macdDataList);

        CombinedData macdcombinedData = new CombinedData(indicatorxvals);
        macdcombinedData.setData(barData);
        macdcombinedData.setData(macdlineData);
        macdCombinedChart.setData(macdcombinedData);
        ViewPortHandler macdViewPortHandlerMin = macdCombinedChart.getViewPortHandler();
        macdViewPortHandlerMin.setMaximumScaleX(culcMaxscale(indicatorxvals.size()));
        macdViewPortHandlerMin.setMinimumScaleX(culcMinscale(indicatorxvals.size()));

        // EMA chart: the shared candles plus the EMA12 line as set 0 and the EMA26 line as set 1,
        // with highlighting only on set 0.
        LineDataSet ema1DataSet = new LineDataSet(ema1vals, "EMA1");
        ema1DataSet.setHighlightEnabled(true);
        ema1DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        ema1DataSet.setDrawValues(false);
        ema1DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        ema1DataSet.setLineWidth(1f);
        ema1DataSet.setDrawCircles(false);
        ema1DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ema2DataSet = new LineDataSet(ema2vals, "EMA2");
        ema2DataSet.setHighlightEnabled(false);
        ema2DataSet.setDrawValues(false);
        ema2DataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        ema2DataSet.setLineWidth(1f);
        ema2DataSet.setDrawCircles(false);
        ema2DataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList1 = new ArrayList<>();
        mdataList1.add(ema1DataSet);
        mdataList1.add(ema2DataSet);

        LineData lineData1 = new LineData(dates, mdataList1);

        CombinedData combinedData1 = new CombinedData(dates);
        combinedData1.setData(candleData);
        combinedData1.setData(lineData1);
        combinedchartema.setData(combinedData1);
        ViewPortHandler mViewPortHandlerMin1 = combinedchartema.getViewPortHandler();
        mViewPortHandlerMin1.setMaximumScaleX(culcMaxscale(dates.size()));
        mViewPortHandlerMin1.setMinimumScaleX(culcMinscale(dates.size()));

        // BOLL chart: UP, MB and DN become line sets 0, 1 and 2; only MB has highlighting enabled.
        LineDataSet upDataSet = new LineDataSet(upvals, "UP");
        upDataSet.setHighlightEnabled(false);
        upDataSet.setDrawValues(false);
        upDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        upDataSet.setLineWidth(1f);
        upDataSet.setDrawCircles(false);
        upDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet mbDataSet = new LineDataSet(mbvals, "MB");
        mbDataSet.setHighlightEnabled(true);
        mbDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        mbDataSet.setDrawValues(false);
        mbDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        mbDataSet.setLineWidth(1f);
        mbDataSet.setDrawCircles(false);
        mbDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet dnDataSet = new LineDataSet(dnvals, "DN");
        dnDataSet.setHighlightEnabled(false);
        dnDataSet.setDrawValues(false);
        dnDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        dnDataSet.setLineWidth(1f);
        dnDataSet.setDrawCircles(false);
        dnDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList2 = new ArrayList<>();
        mdataList2.add(upDataSet);
        mdataList2.add(mbDataSet);
        mdataList2.add(dnDataSet);

        LineData lineData2 = new LineData(dates, mdataList2);

        CombinedData combinedData2 = new CombinedData(dates);
        combinedData2.setData(candleData);
        combinedData2.setData(lineData2);
        combinedchartboll.setData(combinedData2);
        ViewPortHandler mViewPortHandlerMin2 = combinedchartboll.getViewPortHandler();
        mViewPortHandlerMin2.setMaximumScaleX(culcMaxscale(dates.size()));
        mViewPortHandlerMin2.setMinimumScaleX(culcMinscale(dates.size()));

        CandleDataSet leftcandleDataSet = new CandleDataSet(kdjvals, "KDJLINE");
        leftcandleDataSet.setDecreasingColor(Color.WHITE);
        leftcandleDataSet.setIncreasingColor(Color.WHITE);
        leftcandleDataSet.setHighlightEnabled(false);
        leftcandleDataSet.setShadowColorSameAsCandle(true);
        leftcandleDataSet.setNeutralColor(Color.WHITE);
        leftcandleDataSet.setDrawValues(false);
        leftcandleDataSet.setBarSpace(0.1f);
        leftcandleDataSet.setShadowWidth(1f);
        leftcandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData leftcandleData = new CandleData(dkdjxvals, leftcandleDataSet);

        // KDJ chart: K, D and J as line sets 0 to 2 over the blank labels, with only K
        // highlightable; the flat candle data is added after the lines.
        LineDataSet kLineDataSet = new LineDataSet(kvals, "K");
        kLineDataSet.setHighlightEnabled(true);
        kLineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        kLineDataSet.setDrawHorizontalHighlightIndicator(false);
        kLineDataSet.setDrawValues(false);
        kLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        kLineDataSet.setLineWidth(1f);
        kLineDataSet.setDrawCircles(false);
        kLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet dLineDataSet = new LineDataSet(dvals, "D");
        dLineDataSet.setHighlightEnabled(false);
        dLineDataSet.setDrawValues(false);
        dLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        dLineDataSet.setLineWidth(1f);
        dLineDataSet.setDrawCircles(false);
        dLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet jLineDataSet = new LineDataSet(jvals, "J");
        jLineDataSet.setHighlightEnabled(false);
        jLineDataSet.setDrawValues(false);
        jLineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        jLineDataSet.setLineWidth(1f);
        jLineDataSet.setDrawCircles(false);
        jLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList3 = new ArrayList<>();
        mdataList3.add(kLineDataSet);
        mdataList3.add(dLineDataSet);
        mdataList3.add(jLineDataSet);

        LineData lineData3 = new LineData(indicatorxvals, mdataList3);

        CombinedData combinedData3 = new CombinedData(indicatorxvals);
        combinedData3.setData(lineData3);
        combinedData3.setData(leftcandleData);
        kdjCombinedChart.setData(combinedData3);
        ViewPortHandler mViewPortHandlerMin3 = kdjCombinedChart.getViewPortHandler();
        mViewPortHandlerMin3.setMaximumScaleX(culcMaxscale(indicatorxvals.size()));
        mViewPortHandlerMin3.setMinimumScaleX(culcMinscale(indicatorxvals.size()));


        CandleDataSet leftrsicandleDataSet = new CandleDataSet(rsivals, "RSILINE");
        leftrsicandleDataSet.setDecreasingColor(Color.WHITE);
        leftrsicandleDataSet.setIncreasingColor(Color.WHITE);
        leftrsicandleDataSet.setHighlightEnabled(false);
        leftrsicandleDataSet.setShadowColorSameAsCandle(true);
        leftrsicandleDataSet.setNeutralColor(Color.WHITE);
        leftrsicandleDataSet.setDrawValues(false);
        leftrsicandleDataSet.setBarSpace(0.1f);
        leftrsicandleDataSet.setShadowWidth(1f);
        leftrsicandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData leftrsicandleData = new CandleData(dkdjxvals, leftrsicandleDataSet);

        // RSI chart: the RSI6, RSI12 and RSI24 series as line sets 0 to 2, with only the first
        // highlightable, plus the flat candle data.
        LineDataSet rsi1LineDataSet = new LineDataSet(rsi1vals, "RSI1");
        rsi1LineDataSet.setHighlightEnabled(true);
        rsi1LineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
        rsi1LineDataSet.setDrawHorizontalHighlightIndicator(false);
        rsi1LineDataSet.setDrawValues(false);
        rsi1LineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        rsi1LineDataSet.setLineWidth(1f);
        rsi1LineDataSet.setDrawCircles(false);
        rsi1LineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet rsi2LineDataSet = new LineDataSet(rsi2vals, "RSI2");
        rsi2LineDataSet.setHighlightEnabled(false);
        rsi2LineDataSet.setDrawValues(false);
        rsi2LineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        rsi2LineDataSet.setLineWidth(1f);
        rsi2LineDataSet.setDrawCircles(false);
        rsi2LineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet rsi3LineDataSet = new LineDataSet(rsi3vals, "RSI3");
        rsi3LineDataSet.setHighlightEnabled(false);
        rsi3LineDataSet.setDrawValues(false);
        rsi3LineDataSet.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        rsi3LineDataSet.setLineWidth(1f);
        rsi3LineDataSet.setDrawCircles(false);
        rsi3LineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> mdataList4 = new ArrayList<>();
        mdataList4.add(rsi1LineDataSet);
        mdataList4.add(rsi2LineDataSet);
        mdataList4.add(rsi3LineDataSet);

        LineData rsilineData3 = new LineData(indicatorxvals, mdataList4);

        CombinedData combinedData4 = new CombinedData(indicatorxvals);
        combinedData4.setData(rsilineData3);
        combinedData4.setData(leftrsicandleData);
        rsiCombinedChart.setData(combinedData4);
        ViewPortHandler mViewPortHandlerMin4 = rsiCombinedChart.getViewPortHandler();
        mViewPortHandlerMin4.setMaximumScaleX(culcMaxscale(indicatorxvals.size()));
        mViewPortHandlerMin4.setMinimumScaleX(culcMinscale(indicatorxvals.size()));
        // Shown only if the K-line mode is still current, so a reply arriving after a switch to
        // time-sharing stays hidden.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        // Aligns the left and right edges of the six viewports, then scrolls every chart to the
        // last bar, index size - 1 of the bar map.
        setOffset();
        combinedchart.moveViewToX(list.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(list.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(list.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(list.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(list.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(list.getmKdatas().size() - 1);

        // With no bar selected, the labels show the newest values, the last element of each list.
        combinedma5.setText("MA5:" + indicatorformat.format(list.getmaDatas().get(list.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(list.getmaDatas().get(list.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(list.getmaDatas().get(list.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(list.getmaDatas().get(list.getmaDatas().size() - 1).ma60));

        combinedema1.setText("EMA12:" + indicatorformat.format(list.getemaDatas().get(list.getemaDatas().size() - 1).ema1));
        combinedema2.setText("EMA26:" + indicatorformat.format(list.getemaDatas().get(list.getemaDatas().size() - 1).ema2));

        combinedup.setText("UP:" + indicatorformat.format(list.getBollDatas().get(list.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:" + indicatorformat.format(list.getBollDatas().get(list.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:" + indicatorformat.format(list.getBollDatas().get(list.getBollDatas().size() - 1).dn));

        combineddif.setText("DIF:" + indicatorformat.format(list.getMacdDatas().get(list.getMacdDatas().size() - 1).DIFs));
        combineddea.setText("DEA:" + indicatorformat.format(list.getMacdDatas().get(list.getMacdDatas().size() - 1).DEAs));
        combinedmacd.setText("MACD:" + indicatorformat.format(list.getMacdDatas().get(list.getMacdDatas().size() - 1).MACDs));

        combinedk.setText("K:" + indicatorformat.format(list.getKdjDatas().get(list.getKdjDatas().size() - 1).Ks));
        combinedd.setText("D:" + indicatorformat.format(list.getKdjDatas().get(list.getKdjDatas().size() - 1).Ds));
        combinedj.setText("J:" + indicatorformat.format(list.getKdjDatas().get(list.getKdjDatas().size() - 1).Js));

        combinedrsi1.setText("RSI6:" + indicatorformat.format(list.getRsiDatas().get(list.getRsiDatas().size() - 1).rsi1));
        combinedrsi2.setText("RSI12:" + indicatorformat.format(list.getRsiDatas().get(list.getRsiDatas().size() - 1).rsi2));
        combinedrsi3.setText("RSI24:" + indicatorformat.format(list.getRsiDatas().get(list.getRsiDatas().size() - 1).rsi3));

        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // Posting AddLastVSKlineData reaches this same manager's eventBusAddLastKlineData, which
        // fetches the newest bar for this period and appends it.
        VVEvents.AddLastVSKlineData result = new VVEvents.AddLastVSKlineData();
        result.type = time;
        EventBus.getDefault().post(result);
    }

    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastVSKlineData event) {
        // Delivered on the posting thread, EventBus's default mode. Cancels any pending last-bar
        // request, then appends the returned bar to lkline as a new row, recomputes every series
        // in mData and pushes the last points into the charts. Unlike the quote handler it removes
        // nothing first.
        if (event != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(event.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline res) {
                            try {
                                List<Float> minute = new ArrayList<>();
                                // The row is stored as open, close, low, high, the same order the
                                // quote handler uses, and the reply's end date becomes the row's
                                // date.
                                minute.add(0, res.getData().getOpen());
                                minute.add(1, res.getData().getClose());
                                minute.add(2, res.getData().getLow());
                                minute.add(3, res.getData().getHigh());
                                lkline.getData().getDateList().add(lkline.getData().getDateList().size(), res.getData().getEndDate());
                                lkline.getData().getDataList().add(lkline.getData().getDataList().size(), minute);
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
     * Set true after the first successful addKlineData; removeKlineData does nothing before that,
     * and no shown code sets it back to false.
     */
    private boolean isadd = false;

    /**
     * Appends the last computed point of every series to all six charts. Every chart must already
     * have data, because the entry index is taken as size()-1 of the matching series. The three
     * price charts share one candle set, so the candle is added once.
     */
    private void addKlineData() {
        // When any chart is empty, as after a period switch cleared them, the recalculated series
        // stay in mData, no chart changes and isadd keeps its value. MACD adds DEA to line set 1
        // and DIF to set 0, matching the order built in setKlineData.
        if (combinedchart.getData() != null && macdCombinedChart.getData() != null && combinedchartema.getData() != null && combinedchartboll.getData() != null && kdjCombinedChart.getData() != null && rsiCombinedChart.getData() != null) {
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1, mData.getmKdatas().get(mData.getmKdatas().size() - 1).high, mData.getmKdatas().get(mData.getmKdatas().size() - 1).low, mData.getmKdatas().get(mData.getmKdatas().size() - 1).open, mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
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

            // notifyDataSetChanged lets each chart recompute its ranges from the grown data before
            // invalidate redraws it.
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
            isadd = true;
        }
    }

    /**
     * Makes the price charts and the indicator charts share a left and a right plot edge, so bars
     * stack vertically. Offsets are read from each chart's viewport handler, the price group and
     * the indicator group are reduced to one left and one right value each, and the indicator
     * charts are pinned with setViewPortOffsets.
     */
    private void setOffset() {
        float LeftOffset = combinedchart.getViewPortHandler().offsetLeft();
        float RightOffset = combinedchart.getViewPortHandler().offsetRight();
        float LeftEMAOffset = combinedchartema.getViewPortHandler().offsetLeft();
        float RightEMAOffset = combinedchartema.getViewPortHandler().offsetRight();
        float LeftBOLLOffset = combinedchartboll.getViewPortHandler().offsetLeft();
        float RightBOLLOffset = combinedchartboll.getViewPortHandler().offsetRight();
        float LeftMacdOffset = macdCombinedChart.getViewPortHandler().offsetLeft();
        float RightMacdOffset = macdCombinedChart.getViewPortHandler().offsetRight();
        float BottomMacdOffset = macdCombinedChart.getViewPortHandler().offsetBottom();
        float TopMacdOffset = macdCombinedChart.getViewPortHandler().offsetTop();
        float LeftKDJOffset = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float RightKDJOffset = kdjCombinedChart.getViewPortHandler().offsetRight();
        float BottomKDJOffset = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float TopKDJOffset = kdjCombinedChart.getViewPortHandler().offsetTop();
        float LeftRSIOffset = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float RightRSIOffset = rsiCombinedChart.getViewPortHandler().offsetRight();
        float BottomRSIOffset = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float TopRSIOffset = rsiCombinedChart.getViewPortHandler().offsetTop();
        // Each group takes its widest left offset and its narrowest right offset.
        LeftOffset = LeftOffset > LeftEMAOffset ? LeftOffset : LeftEMAOffset;
        LeftOffset = LeftOffset > LeftBOLLOffset ? LeftOffset : LeftBOLLOffset;
        RightOffset = RightOffset < RightEMAOffset ? RightOffset : RightEMAOffset;
        RightOffset = RightOffset < RightBOLLOffset ? RightOffset : RightBOLLOffset;
        LeftMacdOffset = LeftMacdOffset > LeftKDJOffset ? LeftMacdOffset : LeftKDJOffset;
        LeftMacdOffset = LeftMacdOffset > LeftRSIOffset ? LeftMacdOffset : LeftRSIOffset;
        RightMacdOffset = RightMacdOffset < RightKDJOffset ? RightMacdOffset : RightKDJOffset;
        RightMacdOffset = RightMacdOffset < RightRSIOffset ? RightMacdOffset : RightRSIOffset;

        // Example: price left 40 px and indicator left 55 px give the price charts an extra 15 px,
        // converted to dp, and the indicators keep 55; with price left 60 the indicators take 60
        // instead.
        if (LeftOffset < LeftMacdOffset) {
            float tmp = Utils.convertPixelsToDp(LeftMacdOffset - LeftOffset);
            combinedchart.setExtraLeftOffset(tmp);
            combinedchartema.setExtraLeftOffset(tmp);
            combinedchartboll.setExtraLeftOffset(tmp);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
        } else {
            LeftMacdOffset = LeftOffset;
        }

        // Example: price right 10 px and indicator right 8 px give the price charts an extra of
        // convertPixelsToDp(-2) and the indicators 8; price right 6 px leaves the price charts as
        // they are and gives the indicators 6.
        if (RightOffset >= RightMacdOffset) {
            float tmp = Utils.convertPixelsToDp(RightMacdOffset - RightOffset);
            combinedchart.setExtraRightOffset(tmp);
            combinedchartema.setExtraRightOffset(tmp);
            combinedchartboll.setExtraRightOffset(tmp);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            RightOffset = RightMacdOffset;
        }

        // Indicator charts keep their own top and bottom offsets and take the shared left and
        // right values.
        macdCombinedChart.setViewPortOffsets(LeftMacdOffset, TopMacdOffset, RightOffset, BottomMacdOffset);
        kdjCombinedChart.setViewPortOffsets(LeftMacdOffset, TopKDJOffset, RightOffset, BottomKDJOffset);
        rsiCombinedChart.setViewPortOffsets(LeftMacdOffset, TopRSIOffset, RightOffset, BottomRSIOffset);
    }

    /**
     * Takes the last appended bar out before the quote handler appends a fresh one: the last raw
     * row leaves lkline and, for each series, the chart entry at size - 1 is removed before the
     * list element itself, since that index is read from the list's current size. Nothing happens
     * until isadd is set.
     */
    private void removeKlineData(LastKline res) {
        if (isadd) {
            // Characters 5 to 15 of the reply's start date are compared with the last bar's date;
            // when they match the method returns without removing anything.
            String newBarDate = res.getData().getStartDate().substring(5, 16);
            String lastBarDate = mData.getmKdatas().get(mData.getmKdatas().size() - 1).date;
            if (newBarDate.equals(lastBarDate)) {
                return;
            }
            // Only raw rows and chart points are removed here; mData is recalculated by the caller
            // after it appends the new row.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);

            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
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
            // The K-data list is trimmed after the price charts, because the shared candle set
            // loses its last entry by that index above.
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
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);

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
     * Handles each quote refresh using MainApplication.preResult and newResult for mSymbol. In a
     * K-line period a changed quote refetches the last bar, replaces the chart's last bar and
     * recalculates; in time-sharing mode a changed quote writes the price into its minute slot.
     * Nothing happens before RefreshVSKLine has set a symbol.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote event) {
        if (TextUtils.isEmpty(mSymbol)) {
            return;
        }
        if (MainApplication.preResult != null) {
            // Acts only when the quote differs between the two results, and both must contain an
            // entry for mSymbol.
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote() && KLineType != TimeSharing) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol),
                        new NetReqObserver<LastKline>() {
                            @Override
                            public void onSuccess(LastKline res) {
                                try {
                                    // removeKlineData runs first so the bar being refreshed is
                                    // taken out before the new row is appended and mData
                                    // recalculated.
                                    removeKlineData(res);
                                    List<Float> minute = new ArrayList<>();
                                    minute.add(0, res.getData().getOpen());
                                    minute.add(1, res.getData().getClose());
                                    minute.add(2, res.getData().getLow());
                                    minute.add(3, res.getData().getHigh());
                                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), res.getData().getEndDate());
                                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), minute);
                                    mData.calculate(lkline);
                                    addKlineData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
        // The rest of the method updates the minute chart and runs only while KLineType is
        // TimeSharing.
        if (KLineType != TimeSharing) {
            return;
        }
        if (lineChart.getLineData() != null) {
            if (mData.getmDatas() != null && mData.getmDatas().size() > 0) {
                int lastKey = mData.getmDatas().keyAt(mData.getmDatas().size() - 1);
                // Stops once the last slot is filled: with 390 slots and last key 389, 389 + 1 >=
                // 390 and the quote is ignored.
                if (lastKey + 1 >= lineChart.getLineData().getXValCount()) {
                    return;
                }
            }
        }
        if (MainApplication.preResult != null && lineChart.getLineData() != null) {
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote()) {
                MinutesBean bean = new MinutesBean();
                String time = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                float Quote = MainApplication.newResult.getData().get(mSymbol).getQuote();
                // Same slot formula as addMinute: minutes since the open minus one, with 24 hours
                // added when the quote's day differs from DTime.
                int dTime = Integer.parseInt(time.substring(8, 10)) - DTime;
                int nTime = Integer.parseInt(time.substring(time.indexOf(" ") + 1, time.indexOf(":")));
                int nMinute = Integer.parseInt(time.substring(14, 16));
                int d;
                if (dTime == 0) {
                    d = nTime - oTime;
                } else {
                    d = nTime - oTime + 24;
                }
                int index = d * 60 + nMinute - oMinute - 1;

                bean.time = time.substring(11, 16);
                bean.price = Quote;
                bean.cha = bean.price - productClose;
                bean.percent = bean.cha / productClose;
                // New slot: the bean is stored; when mData then holds more than one point, the
                // price at the second-highest key is also added at the new index ahead of the new
                // price, and entryNew becomes the new point.
                if (lineData.getDataSetByIndex(0).getEntryForXIndex(index) == null) {
                    mData.getmDatas().put(index, bean);
                    if (mData.getmDatas() != null && mData.getmDatas().size() > 1) {
                        int prevKey = mData.getmDatas().keyAt(mData.getmDatas().size() - 2);
                        MinutesBean temp = mData.getmDatas().get(prevKey);
                        lineData.addEntry(new Entry(temp.price, index), 0);
                    }
                    entryNew = new Entry(bean.price, index);
                    lineData.addEntry(entryNew, 0);
                } else {
                    // Occupied slot: slots from entryNew's x plus 1 up to index are filled with
                    // entryNew's price, then the last of those points is removed and replaced by
                    // the new quote at index. Example: entryNew at 34 and index 34 leave the loop
                    // empty, so the price at 34 is simply swapped.
                    Entry temp = null;
                    for (int i = entryNew.getXIndex() + 1; i <= index; i++) {
                        float y = entryNew.getVal();
                        temp = new Entry(y, i);
                        lineData.addEntry(temp, 0);
                    }
                    if (temp != null) {
                        entryNew = temp;
                    }
                    lineData.removeEntry(entryNew, 0);
                    mData.getmDatas().remove(index);
                    mData.getmDatas().put(index, bean);

                    // price is never assigned, so entryOld always carries 0.
                    entryOld = new Entry(price, index);
                    entryNew = new Entry(bean.price, index);
                    lineData.addEntry(entryNew, 0);
                    keyOld = index;
                    minutesBean = bean;
                }
                lineChart.notifyDataSetChanged();
                lineChart.invalidate();
            }
        }
    }

    /**
     * Period currently shown, as sent to the last-bar request; set at the end of each
     * defaultKLineSelected branch.
     */
    private int KLineType = TimeSharing;

    /**
     * Builds five x labels for the time-sharing chart, keyed by slot: the open at 0, one after
     * each quarter of mTime hours, and the close at the last slot. Example: openTime 09:30, mTime
     * 7, oMinute 30, cMinute 0 give keys 0, 104, 209, 314 and 389 with labels 09:30, 11:15, 13:00,
     * 14:45 and 16:00.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> mCount = new SparseArray<>();
        // Parsing and formatting with the same HH:mm format only shifts clock time, wrapping past
        // midnight: 22:00 plus 7 hours formats as 05:00.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            // openTime must be in HH:mm form; a ParseException here is only printed.
            date = sdf1.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCount.put(0, sdf1.format(date.getTime()));
        mCount.put(mTime * 15 - 1, sdf1.format(date.getTime() + mTime * 15 * 1000 * 60));
        mCount.put(mTime * 30 - 1, sdf1.format(date.getTime() + mTime * 30 * 1000 * 60));
        mCount.put(mTime * 45 - 1, sdf1.format(date.getTime() + mTime * 45 * 1000 * 60));
        mCount.put(mTime * 60 + cMinute - oMinute - 1,
                sdf1.format(date.getTime() + (mTime * 60 + cMinute - oMinute) * 1000 * 60));
        return mCount;
    }

    /**
     * Returns an array of nulls whose length is the session's minute count, used by LineData only
     * as the list of x slots; 09:30 to 16:00 gives 7 * 60 + 0 - 30 = 390.
     */
    private String[] getMinuteCount() {
        return new String[mTime * 60 + cMinute - oMinute];
    }

    /**
     * Loads the time-sharing chart from scratch: clears existing line data, cancels both pending
     * requests, fetches the session plan, derives the session fields and x labels, then requests
     * the average series and builds the chart with or without it. The average request starts only
     * inside the plan reply because setData needs the fields and labels that reply sets.
     */
    private void changeMinuteData() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            // Clearing the chart drops its data, so the getLineData() call below returns null and
            // the fetch runs.
            lineChart.clear();
        }
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (lineData == null) {
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan res) {
                            if (res.getCode() == 200) {
                                closeDate = res.getData().getClose();
                                openDate = res.getData().getOpen();
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                oMinute = Integer.parseInt(openDate.substring(14, 16));
                                cMinute = Integer.parseInt(closeDate.substring(14, 16));
                                String closeDay = closeDate.substring(0, closeDate.indexOf(" "));
                                String openDay = openDate.substring(0, openDate.indexOf(" "));
                                if (DataUtils.maxOrMin(closeDay, openDay)) {
                                    mTime = cTime - oTime + 24;
                                } else {
                                    mTime = cTime - oTime;
                                }
                                // The label map is rebuilt for the new session before any chart
                                // data is created.
                                stringSparseArray.clear();
                                stringSparseArray = setXLabels();
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan avg) {
                                                // A non-200 or failed average request still builds
                                                // the chart, with the price line only.
                                                if (avg.getCode() == 200) {
                                                    createLineDataSet(res, avg, productClose);
                                                } else {
                                                    createLineDataSet(res, null, productClose);
                                                    super._onError(new Error(avg.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable ex) {
                                                super._onError(ex);
                                                createLineDataSet(res, null, productClose);
                                            }
                                        });
                            } else {
                                _onError(new Error(res.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable ex) {
                            super._onError(ex);
                        }
                    });
        }
    }

    /**
     * Switches the view to a period: every branch resets zoom, clears the six K-line charts, hides
     * both containers and records the mode before fetching, and the fetched data later shows the
     * right container. K-line branches also reapply the starting matrix. A code matching no case
     * changes nothing.
     */
    private void defaultKLineSelected(int check) {
        switch (check) {
            case OneMinute:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(7); //一分钟线的接口类型为7
                // KLineType becomes 7 rather than OneMinute, so later last-bar requests use the
                // same type as this fetch.
                KLineType = 7;
                break;
            case FiveMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FiveMinutes);
                KLineType = FiveMinutes;
                break;
            case FifteenMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FifteenMinutes);
                KLineType = FifteenMinutes;
                break;
            case ThirtyMinutes:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ThirtyMinutes);
                KLineType = ThirtyMinutes;
                break;
            case AnHour:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(AnHour);
                KLineType = AnHour;
                break;
            case FourHours:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(FourHours);
                KLineType = FourHours;
                break;
            case ADay:
                MatrixReset();
                MatrixRefresh();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 1;
                pollingKline(ADay);
                KLineType = ADay;
                break;
            // The time-sharing branch resets zoom without applying the starting matrix and reloads
            // through changeMinuteData.
            case TimeSharing:
                MatrixReset();
                KLineClear();
                lineChart.setVisibility(View.INVISIBLE);
                combinedLL.setVisibility(View.INVISIBLE);
                ShowKLineOrMinute = 0;
                changeMinuteData();
                KLineType = TimeSharing;
                break;
        }

    }

    /**
     * Sticky and on the main thread: the latest RefreshVSKLine is delivered on registration, so a
     * newly created view loads the last requested symbol and period at once. productClose comes
     * from newResult's yQuote, so newResult must contain mSymbol.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusRefreshVSKLine(VVEvents.RefreshVSKLine event) {
        if (event != null) {
            mSymbol = event.mSymbol;
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            defaultKLineSelected(event.type);
        }
    }

    /**
     * Right axis of the time-sharing chart: the value is a ratio, so 0.0123 shows as 1.23% and
     * -0.005 as -0.50%.
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat df = new DecimalFormat("#0.00%");
            return df.format(value);
        }
    }

    /**
     * Prices with one or two decimals: 12 shows as 12.0 and 12.3456 as 12.35.
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat df = new DecimalFormat("###0.0#");
            return df.format(value);
        }
    }

    /**
     * Same one-to-two-decimal pattern, used for the left axes of all six K-line charts.
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat df = new DecimalFormat("###0.0#");
            return df.format(value);
        }
    }
}
