/*
 * Shows a landscape quote screen for one symbol: a header of price figures, a minute line chart
 * for the trading session, and six linked K-line charts. Three of those are price charts that
 * share one candle set and carry MA, EMA or BOLL lines; the other three show MACD, KDJ and RSI.
 * onCreate reads the starting quote from the Intent, wires the radio groups, charts and listeners,
 * then requests the session plan and the average line and draws the minute chart. Choosing a
 * K-line period clears both views, resets the zoom and fetches candles; all six charts are filled
 * from one DataParse, and the screen then posts an event to itself that fetches and appends the
 * newest candle. Quote refresh events update the header and then either extend the minute line or
 * replace the last candle, depending on KLineType. The DataParse in mData is shared by the minute
 * chart, the K-line charts and every listener, so each reader sees whatever the latest parse or
 * calculate call left in it.
 */
package com.bralevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import rx.Subscription;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import android.view.View;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import android.graphics.Color;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import org.greenrobot.eventbus.EventBus;
import android.widget.Toast;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.bean.MinutesBean;
import java.util.ArrayList;
import android.graphics.Paint;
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
import butterknife.OnClick;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    /**
     * Returned by ButterKnife.bind in onCreate. It is released in onDestroy only after
     * releaseData, because releaseData still uses the bound chart views.
     */
    protected Unbinder unBinder;
    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    /**
     * Change from the previous close. setFirstData and pollingQuote scale it by org, prefix "+"
     * when positive, and color it by sign.
     */
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    /**
     * Change as a percent of the previous close, written through productZhangdieperformat; for
     * example 0.00366 shows as "0.37%".
     */
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;

    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    DecimalFormat indicatorformat; //指标数值精度
    /**
     * Shows productQuote through String.valueOf, so it prints the float's default text, for
     * example 1.2345, with no fixed number of decimals.
     */
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_preClose)
    TextView tvPreClose;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_low)
    TextView tvLow;

    /**
     * Latest price. It starts from the Intent extra "quote" and is overwritten by pollingQuote on
     * every refresh event.
     */
    private float productQuote;
    /**
     * Full session open and close timestamps from the time-sharing plan response. The day, the
     * hour and the HH:mm fields are cut out of them at fixed character positions.
     */
    String openDate, closeDate;
    /**
     * HH:mm parts of the session timestamps. openTime anchors the x-axis labels built in
     * setXLabels.
     */
    String closeTime, openTime;
    String contractName;
    /**
     * Change against the previous close, productQuote - productClose. Its sign selects red, green
     * or black for the header and whether a "+" is shown.
     */
    private float productZhangdie;
    private float productOpen;
    /**
     * Previous close from the "preClose" extra. It is the divisor for every header percent and for
     * the percent of each minute point, so a zero here makes those float divisions give Infinity
     * or NaN instead of throwing.
     */
    private float productClose;
    private float productHigh;
    private float productLow;
    /**
     * Compared with "ebuy" to choose how the change figure is scaled. It must be non-null when
     * pollingQuote runs, because org.equals is called there without a guard.
     */
    private String org; //组织结构代码
    protected Context mContext;
    /**
     * Timestamp of the latest quote. pollingQuote replaces it only when the quote differs from the
     * previous refresh result; addMinute reads it to place a point.
     */
    private String productNewDate;
    /**
     * Last full K-line response, extended in place by each newest candle and recalculated into
     * mData. pollingKline stores it before createKlineDataSet. That order matters because
     * setKlineData ends by posting an event whose handler runs at once and appends to this object.
     */
    private KLine lkline;

    /**
     * Animated drawable on the loading label. showLoading starts it and hideLoading stops it.
     */
    private Wave mWaveDrawable;
    /**
     * Loading label. Each network request shows it first and hides it in its success or error
     * path.
     */
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    /**
     * Each request keeps its Subscription, so a newer request of the same kind can cancel the
     * older one before it can draw. releaseData cancels all four.
     */
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    /**
     * Holds 0 while the minute chart is selected. Otherwise it holds the period type last passed
     * to pollingKline, which eventBusEbuyRefresh reuses for its last-candle request and which
     * decides whether minute updates run.
     */
    int KLineType = 0;

    /**
     * Minute chart. It is made visible by setData only while ShowKLineOrMinute is 0.
     */
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;
    @BindView(R.id.rg_IndicatorsMKR)
    RadioGroup rgIndicatorsMKR;
    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;

    /**
     * Main price chart holding candles and four MA lines. The EMA and BOLL charts reuse its
     * CandleData object, and addKlineData and removeKlineData change candles only through this
     * chart.
     */
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;

    /**
     * 0 means the minute chart is the chosen view and 1 a K-line view. setData and setKlineData
     * check it before making their view visible, so a response that arrives after the user
     * switched views fills its chart but leaves it hidden.
     */
    int ShowKLineOrMinute = 0;
    /**
     * Container of the six K-line charts. It is hidden on every period switch and shown again by
     * setKlineData once data has been set.
     */
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    /**
     * The eighteen indicator labels declared from here down to combinedj are rewritten by the
     * selection listeners and by each full K-line load. The same eighteen are handed to every
     * gesture listener.
     */
    @BindView(R.id.combined_ma5)
    TextView combinedma5;
    @BindView(R.id.combined_ma10)
    TextView combinedma10;
    @BindView(R.id.combined_ma20)
    TextView combinedma20;
    @BindView(R.id.combined_ma60)
    TextView combinedma60;
    @BindView(R.id.combined_ema1)
    TextView combinedema1;
    @BindView(R.id.combined_ema2)
    TextView combinedema2;
    @BindView(R.id.combined_rsi1)
    TextView combinedrsi1;
    @BindView(R.id.combined_rsi2)
    TextView combinedrsi2;
    @BindView(R.id.combined_rsi3)
    TextView combinedrsi3;
    @BindView(R.id.combined_up)
    TextView combinedup;
    @BindView(R.id.combined_mb)
    TextView combinedmb;
    @BindView(R.id.combined_dn)
    TextView combineddn;
    @BindView(R.id.combined_dif)
    TextView combineddif;
    @BindView(R.id.combined_dea)
    TextView combineddea;
    @BindView(R.id.combined_macd)
    TextView combinedmacd;
    @BindView(R.id.combined_k)
    TextView combinedk;
    @BindView(R.id.combined_d)
    TextView combinedd;
    @BindView(R.id.combined_j)
    TextView combinedj;

    /**
     * Symbol taken from the Intent. Every request and every lookup into the refresh results is
     * keyed by it.
     */
    private String mSymbol;

    /**
     * Shared parse target. parseMinutes fills its minute points for the price line, and calculate
     * fills its candle and indicator lists. The same instance goes to the gesture listeners and
     * the marker views and is never reassigned after initView, so they always read its current
     * contents.
     */
    private DataParse mData;
    /**
     * Holds only the parsed average-line response for the minute chart. It is passed to setData as
     * the second source.
     */
    private DataParse mData1;

    /**
     * Blocks toggled by the two indicator radio groups. They are switched with INVISIBLE, so a
     * hidden block keeps its layout space and its chart keeps its data.
     */
    @BindView(R.id.ll_ma)
    LinearLayout llMa;
    @BindView(R.id.ll_macd)
    LinearLayout llMacd;
    @BindView(R.id.ll_kdj)
    LinearLayout llKdj;
    @BindView(R.id.ll_rsi)
    LinearLayout llRsi;
    @BindView(R.id.ll_ema)
    LinearLayout llEma;
    @BindView(R.id.ll_boll)
    LinearLayout llBoll;

    /**
     * Current minute LineData. Data set 0 is the price line and data set 1, when present, is the
     * average line; the refresh handler adds points through this field.
     */
    LineData lineData;
    YAxis axisRightRsi;
    YAxis axisLeftRsi;
    YAxis axisRightMacd;
    YAxis axisLeftMacd;
    YAxis axisRightK;
    YAxis axisLeftK;
    YAxis axisRightKdj;
    XAxis xAxisK;
    YAxis axisLeftKdj;
    XAxis xAxisEma;
    XAxis xAxisBoll;
    YAxis axisLeftEma;
    YAxis axisRightEma;
    YAxis axisRightBoll;
    YAxis axisLeftBoll;
    /**
     * Hours spanned by the minute chart, computed as cTime - oTime + 24. It sets both the x value
     * count (60 per hour) and the five label positions.
     */
    int mTime;
    /**
     * X-axis labels of the minute chart keyed by x index. setXLabels rebuilds it on each plan
     * response before setData hands it to MyXAxis.
     */
    SparseArray<String> stringSparseArray;
    /**
     * Minute chart axes kept from initMinute. setData sets their min and max from the parsed data
     * each time it runs.
     */
    MyYAxis axisLeftLine;
    MyXAxis xAxisLine;
    MyYAxis axisRightLine;

    /**
     * Day of month of the session open. A quote whose day differs from it is placed 24 hours
     * further along the minute axis.
     */
    int DTime;
    /**
     * Hour of the session open. Minute indexes count from the start of this hour.
     */
    int oTime;
    /**
     * Hour of the session close, used only to derive mTime.
     */
    int cTime;
    /**
     * Set once addKlineData has appended a candle. removeKlineData changes nothing until it is
     * true.
     */
    boolean isadd = false;

    /**
     * Start transform for the K-line charts. initMatrix fills it with an x scale of 5, and
     * MatrixRefresh applies it when a period is chosen.
     */
    Matrix reMatrix = new Matrix();
    float reMatrixData[] = new float[9];

    /**
     * requestWindowFeature must run before any content is set, and ButterKnife.bind needs the
     * inflated layout, so these calls keep their order. initView must come before initData:
     * initData shows the values initView read from the Intent and starts the request that draws
     * into the charts initView configured.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No title bar; together with the fullscreen flags from setBaseConfig this gives the chart
        // area the whole landscape screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setBaseConfig();
        setContentView(R.layout.aty_quotemarketlandspace);
        // The @BindView fields are null until this call, so nothing before it may touch a view.
        unBinder = ButterKnife.bind(this);
        this.mContext = this;
        initView();
        initData();
    }

    /**
     * Sets the fullscreen window flags. onCreate calls it before setContentView, so the layout is
     * inflated into the fullscreen window.
     */
    protected void setBaseConfig() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reads the quote from the Intent, builds the formats and parse targets, and then wires every
     * listener. mData must exist before initChartGestureListener, which passes it to each
     * listener.
     */
    protected void initView() {
        stringSparseArray = new SparseArray<String>();
        // Percent format: the % suffix multiplies by 100, so 0.01234 prints as "1.23%" and -0.005
        // as "-0.5%".
        productZhangdieperformat = new DecimalFormat("####.##%");
        // Whole numbers without grouping. Under the default half-even rounding, 44.9991 prints as
        // "45" and 3.4 as "3".
        numformat = new DecimalFormat("####0");
        // Indicator labels show up to four decimals with trailing zeros dropped, so 12.30000
        // prints as "12.3" and 0.123456 as "0.1235".
        indicatorformat = new DecimalFormat("#####.####");

        //创建K线解析数据
        mData = new DataParse();
        // Separate target for the average-line response, so parsing it does not overwrite the
        // price points in mData.
        mData1 = new DataParse();
        //从 Intent 获取产品行情
        mSymbol = getIntent().getStringExtra("symbol");
        // Float.valueOf throws when an extra is missing or not a number, and nothing here catches
        // it. The caller must therefore pass "quote", "open", "preClose", "high" and "low" as
        // numeric strings.
        productQuote = Float.valueOf(getIntent().getStringExtra("quote"));
        productOpen = Float.valueOf(getIntent().getStringExtra("open"));
        productClose = Float.valueOf(getIntent().getStringExtra("preClose"));
        productHigh = Float.valueOf(getIntent().getStringExtra("high"));
        productLow = Float.valueOf(getIntent().getStringExtra("low"));
        // Example: a quote of 1.2345 against a preClose of 1.2300 gives about 0.0045, within float
        // rounding, so the header shows a rise.
        productZhangdie = productQuote - productClose;
        // Starting timestamp for addMinute. pollingQuote replaces it when a refresh brings a
        // different quote.
        productNewDate = getIntent().getStringExtra("newDate");

        contractName = getIntent().getStringExtra("contractName");
        // May be null. setFirstData tolerates that through its catch, while pollingQuote needs it
        // to be set.
        org = getIntent().getStringExtra("org");
        //选择粒度
        initrgKlineChoose();

        //均线选择
        initrgIndicatorsMEB();

        //技术指标选择
        initrgIndicatorsMKR();

        //初始化K线图
        initStockChart();
        // initMatrix only fills reMatrix. Nothing is applied to a chart until a period is picked
        // and MatrixRefresh runs.
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
    }

    /**
     * set X axis label
     */
    private SparseArray<String> setXLabels() {
        // Five labels split the axis into quarters. Key 0 is the open, and key mTime*15*k - 1
        // holds the time mTime*15*k minutes after it. With openTime 06:00 and mTime 23, the keys
        // are 0, 344, 689, 1034 and 1379 and the labels are 06:00, 11:45, 17:30, 23:15 and 05:00.
        // The last label wraps past midnight because only HH:mm is formatted.
        SparseArray<String> labels = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date mDateStart = null;
        try {
            // openTime must already hold an HH:mm string taken from a plan response, because every
            // label below is computed from the parsed value.
            mDateStart = sdf.parse(openTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        labels.put(0, sdf.format(mDateStart.getTime()));
        // Minutes are converted to milliseconds and added to the parsed open. The key is one less
        // than the minute count, which matches the minute index (minutes since the open hour) - 1
        // used when points are placed.
        labels.put(mTime * 15 - 1, sdf.format(mDateStart.getTime() + (mTime * 15 * 1000 * 60)));
        labels.put(mTime * 30 - 1, sdf.format(mDateStart.getTime() + (mTime * 30 * 1000 * 60)));
        labels.put(mTime * 45 - 1, sdf.format(mDateStart.getTime() + (mTime * 45 * 1000 * 60)));
        labels.put(mTime * 60 - 1, sdf.format(mDateStart.getTime() + (mTime * 60 * 1000 * 60)));
        return labels;
    }

    /**
     * get all minute count
     */
    private String[] getMinuteCount() {
        // Only the length matters. The array sets how many x slots the minute LineData has, 60 per
        // hour of mTime, so mTime 23 gives 1380 slots numbered 0 to 1379. Its elements stay null.
        int count = 60;
        String[] xValues = new String[count * mTime];
        return xValues;
    }

    /**
     * 设置图表联动手势监听
     */
    private void initChartGestureListener() {
        // Each of the six charts gets its own CoupleChartGestureListener with itself first and the
        // other five charts second, plus the same eighteen labels and mData. Adding or removing a
        // chart means updating all six arrays, so that every chart still lists each of the others
        // and never itself.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema, new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll, new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));

    }


        /**
         * Keeps the highlight of the linked charts and the indicator labels in step with the
         * x index selected on any one chart.
         */
        private void initChartSelectedListener() {
                // A selection on a price chart highlights the same x index on the three indicator
                // charts only; the other two price charts are not highlighted from here. The
                // labels read each indicator list in mData at h.getXIndex(), so that index must
                // exist in all of them. This holds while the lists match the candles loaded by
                // setKlineData.
                combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                // Each indicator chart is highlighted on data set 0 at the
                                // selected x index, which carries the selection across without
                                // touching the charts' own data.
                                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                // Labels are filled from mData rather than from the selected
                                // Entry. They therefore show every indicator for the chosen
                                // candle, whichever chart or data set was touched.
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

                                // The RSI labels are named RSI6, RSI12 and RSI24 but read the
                                // fields rsi1, rsi2 and rsi3 in that order.
                                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                });

                // Same behavior as the main price chart's listener for the EMA price chart. Any
                // change to one price chart listener should be made to all three.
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

                // Same behavior again for the BOLL price chart, which shares its candles with the
                // other two price charts.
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

                // A selection on an indicator chart highlights the three price charts instead. The
                // indicator charts are not highlighted from one another, and the labels are
                // rewritten exactly as in the price chart listeners.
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

                // KDJ version of the indicator listener. It differs from the MACD one only in the
                // chart it is attached to.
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

                // RSI version of the indicator listener. The same x index precondition on every
                // mData list applies here.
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
     * 初始化分时图及K线
     */
    private void initStockChart() {
        // Drawing caches are enabled on all seven charts here and destroyed in releaseData.
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);
        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);
        // Both setup calls only style charts and axes. No chart gets data until a network response
        // arrives.
        initMinute();
        initKLine();
    }


    /**
     * 初始化分时图
     */
    private void initMinute() {
        // Scaling is off, so the whole session width fixed by getMinuteCount stays in view. The
        // background and border use the same color, so the frame blends into the chart.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        lineChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Five forced labels on the price axis. With force set, the labels are spaced evenly from
        // the min to the max that setData assigns.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        // The left axis prints prices and the right axis prints percents of the previous close;
        // the two formatter classes below do the conversion.
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(this, R.color.KLineBgStyle));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Two forced labels put exactly the minimum and maximum percent on the right axis.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(this, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
    }

    /**
     * 初始化K线
     */
    private void initKLine() {
        // The three price charts get identical settings. Drag is on, y scaling and double-tap zoom
        // are off, and auto min/max makes the y range follow the candles in view. Drag
        // deceleration is off, so a chart stops where the finger leaves it.
        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1);
        combinedchart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        // With auto min/max on, the left axis range is recomputed from the visible entries on
        // every redraw, so zooming into one area rescales y to that area.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.getLegend().setEnabled(false);

        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        // Dashed vertical grid with dash length 10, gap 5 and phase 0, shared by all three price
        // charts.
        xAxisK.enableGridDashedLine(10, 5, 0);
        xAxisK.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftK.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);

        axisRightK = combinedchart.getAxisRight();
        // The right axis draws no labels, line or grid. Every K-line data set is tied to the left
        // axis, which carries the only price labels.
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // Deceleration is disabled on every K-line chart, so no chart keeps scrolling on its own
        // after a fling.
        combinedchart.setDragDecelerationEnabled(false);


        // MACD chart settings mirror the price charts, except that its x axis sits on top without
        // grid lines and its y axis has three labels.
        macdCombinedChart.setDrawBorders(true);
        macdCombinedChart.setBorderWidth(1);
        macdCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        macdCombinedChart.setDescription("");
        macdCombinedChart.setNoDataText("");
        macdCombinedChart.setDragEnabled(true);
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        macdCombinedChart.getLegend().setEnabled(false);
        macdCombinedChart.getXAxis().setDrawGridLines(false);
        // The indicator charts get blank x values in setKlineData, so their top x axis draws no
        // text.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftMacd = macdCombinedChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftMacd.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced labels on the shorter indicator charts, against five on the price charts.
        axisLeftMacd.setLabelCount(3, true);

        axisRightMacd = macdCombinedChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightMacd.setLabelCount(3, true);
        macdCombinedChart.setDragDecelerationEnabled(false);


        // The EMA price chart is configured exactly like the main price chart, so the two stay
        // comparable when toggled.
        combinedchartema.setDrawBorders(true);
        combinedchartema.setBorderWidth(1);
        combinedchartema.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartema.setDescription("");
        combinedchartema.setNoDataText("");
        combinedchartema.setDragEnabled(true);
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartema.getLegend().setEnabled(false);
        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true);
        xAxisEma.enableGridDashedLine(10, 5, 0);
        xAxisEma.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftEma = combinedchartema.getAxisLeft();
        axisLeftEma.setDrawGridLines(false);
        axisLeftEma.setDrawAxisLine(false);
        axisLeftEma.setDrawLabels(true);
        axisLeftEma.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftEma.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftEma.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftEma.setLabelCount(5, true);

        axisRightEma = combinedchartema.getAxisRight();
        axisRightEma.setDrawLabels(false);
        axisRightEma.setDrawGridLines(false);
        axisRightEma.setDrawAxisLine(false);
        axisRightEma.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightEma.setLabelCount(5, true);
        combinedchartema.setDragDecelerationEnabled(false);

        // The BOLL price chart uses the same settings as the other two price charts.
        combinedchartboll.setDrawBorders(true);
        combinedchartboll.setBorderWidth(1);
        combinedchartboll.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartboll.setDescription("");
        combinedchartboll.setNoDataText("");
        combinedchartboll.setDragEnabled(true);
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartboll.getLegend().setEnabled(false);
        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true);
        xAxisBoll.enableGridDashedLine(10, 5, 0);
        xAxisBoll.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftBoll = combinedchartboll.getAxisLeft();
        axisLeftBoll.setDrawGridLines(false);
        axisLeftBoll.setDrawAxisLine(false);
        axisLeftBoll.setDrawLabels(true);
        axisLeftBoll.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftBoll.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftBoll.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBoll.setLabelCount(5, true);

        axisRightBoll = combinedchartboll.getAxisRight();
        axisRightBoll.setDrawLabels(false);
        axisRightBoll.setDrawGridLines(false);
        axisRightBoll.setDrawAxisLine(false);
        axisRightBoll.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightBoll.setLabelCount(5, true);
        combinedchartboll.setDragDecelerationEnabled(false);

        // KDJ chart settings match the MACD chart's.
        kdjCombinedChart.setDrawBorders(true);
        kdjCombinedChart.setBorderWidth(1);
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        kdjCombinedChart.setDescription("");
        kdjCombinedChart.setNoDataText("");
        kdjCombinedChart.setDragEnabled(true);
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        kdjCombinedChart.getLegend().setEnabled(false);
        kdjCombinedChart.getXAxis().setDrawGridLines(false);
        kdjCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftKdj = kdjCombinedChart.getAxisLeft();
        axisLeftKdj.setDrawGridLines(false);
        axisLeftKdj.setDrawAxisLine(false);
        axisLeftKdj.setDrawLabels(true);
        axisLeftKdj.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftKdj.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftKdj.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftKdj.setLabelCount(3, true);

        axisRightKdj = kdjCombinedChart.getAxisRight();
        axisRightKdj.setDrawLabels(false);
        axisRightKdj.setDrawGridLines(false);
        axisRightKdj.setDrawAxisLine(false);
        axisRightKdj.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightKdj.setLabelCount(3, true);
        kdjCombinedChart.setDragDecelerationEnabled(false);


        // RSI chart settings match the MACD and KDJ charts'.
        rsiCombinedChart.setDrawBorders(true);
        rsiCombinedChart.setBorderWidth(1);
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        rsiCombinedChart.setDescription("");
        rsiCombinedChart.setNoDataText("");
        rsiCombinedChart.setDragEnabled(true);
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        rsiCombinedChart.getLegend().setEnabled(false);
        rsiCombinedChart.getXAxis().setDrawGridLines(false);
        rsiCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftRsi = rsiCombinedChart.getAxisLeft();
        axisLeftRsi.setDrawGridLines(false);
        axisLeftRsi.setDrawAxisLine(false);
        axisLeftRsi.setDrawLabels(true);
        axisLeftRsi.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftRsi.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftRsi.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftRsi.setLabelCount(3, true);

        axisRightRsi = rsiCombinedChart.getAxisRight();
        axisRightRsi.setDrawLabels(false);
        axisRightRsi.setDrawGridLines(false);
        axisRightRsi.setDrawAxisLine(false);
        axisRightRsi.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightRsi.setLabelCount(3, true);
        rsiCombinedChart.setDragDecelerationEnabled(false);
    }

    /**
     * 右轴格式化
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The right minute axis holds fractions of the previous close, so 0.0123 prints as
            // "1.23%" and -0.005 as "-0.50%". A new DecimalFormat is built on each call.
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);
        }

    }

    /**
     * 左轴格式化
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // At least one and at most four decimals, so 3 prints as "3.0" and 1.234567 as
            // "1.2346".
            DecimalFormat mFormat = new DecimalFormat("###0.0###");
            return mFormat.format(value);
        }
    }

    /**
     * Same pattern as the minute chart's left axis. It is set on the left axis of all six K-line
     * charts.
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("###0.0###");
            return mFormat.format(value);
        }

    }

    /**
     * Switches which of the MACD, KDJ and RSI blocks is visible; each branch hides the other two.
     * INVISIBLE keeps the hidden blocks laid out, so their charts keep their size and data and can
     * be shown again without reloading.
     */
    private void initrgIndicatorsMKR() {
        rgIndicatorsMKR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.rb_KDJ) {
                    llRsi.setVisibility(View.INVISIBLE);
                    llMacd.setVisibility(View.INVISIBLE);
                    llKdj.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_MACD) {
                    llRsi.setVisibility(View.INVISIBLE);
                    llKdj.setVisibility(View.INVISIBLE);
                    llMacd.setVisibility(View.VISIBLE);
                } else if (i == R.id.rb_RSI) {
                    llMacd.setVisibility(View.INVISIBLE);
                    llKdj.setVisibility(View.INVISIBLE);
                    llRsi.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Switches among the MA, EMA and BOLL blocks in the same way. An id outside the three cases
     * falls through the switch and changes nothing.
     */
    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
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
     * Every period branch runs the same steps. It clears the minute chart, resets and reapplies
     * the start transform on the six K-line charts, and clears their data. It then hides both
     * views, sets the mode to K-line, requests candles and records the period. KLineClear must
     * come before pollingKline, because pollingKline sends a request only while combinedchart has
     * no data.
     */
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_OneMinute: //7
                        // MatrixReset first removes whatever zoom and pan the user left on the
                        // previous period.
                        MinuteClear();
                        MatrixReset();
                        // MatrixRefresh then applies reMatrix, so each new period opens at an x
                        // scale of 5.
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // The number passed is the period type sent to the K-line request. It is
                        // stored in KLineType right after, and the refresh handler reuses it for
                        // the last-candle request.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes: //2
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
                    case R.id.rb_FifteenMinutes: //3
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
                    case R.id.rb_ThirtyMinutes: //4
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
                    case R.id.rb_AnHour: //5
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
                    case R.id.rb_FourHours: //6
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
                    case R.id.rb_ADay: //9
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
                    // The minute branch skips MatrixRefresh because the minute chart does not
                    // scale. changeMinuteData reloads the session plan and the average line from
                    // scratch.
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        MatrixReset();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 0;
                        // changeMinuteData cancels both minute requests before starting new ones,
                        // so a late response from an earlier load cannot draw over this one.
                        changeMinuteData();
                        KLineType = 0;
                        break;
                }
            }
        });
    }

    /**
     * Sets up the loading drawable, fills the header from the Intent values, registers for events
     * and loads the default view, the minute chart.
     */
    protected void initData() {
        mWaveDrawable = new Wave();
        // The bounds are in pixels: an 80 by 80 wave drawn to the left of the loading text.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        setFirstData();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration is guarded because EventBus throws when a subscriber registers twice.
            EventBus.getDefault().register(this);
        }
        // At start-up the minute chart has no data, so this request always runs.
        pollingMinute();
    }

    /**
     * Colors follow the sign of productZhangdie: red above the previous close, green below it,
     * black when equal. A "+" is prefixed only when positive, since negative numbers carry their
     * own sign.
     */
    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            tvCurrentPrice.setText(String.valueOf(productQuote));
            tvPreClose.setText("昨收：" + productClose);
            tvOpen.setText("今开：" + productOpen);
            tvHigh.setText("最高：" + productHigh);
            tvLow.setText("最低：" + productLow);
            // A null org throws NullPointerException here, which the catch below prints. The name
            // and price labels above are already set; the change labels keep whatever they held.
            if (org.equals("ebuy")) {
                if(productZhangdie > 0) {
                    // For "ebuy" the change is multiplied by 10000 before rounding. A quote of
                    // 1.2345 against 1.2300 gives about 44.999, shown as "+45".
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    // The percent is change divided by the previous close: 0.0045 / 1.23 is about
                    // 0.00366, shown as "+0.37%".
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if(productZhangdie < 0) {
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                } else{
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {
                // For any other org the change is rounded as it is, so a rise of 3.4 shows as "+3"
                // and a fall of 0.4 as "-0".
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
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
     * 改变分时图数据
     */
    private void changeMinuteData() {
        // If the chart holds data, its values are cleared and lineChart.clear drops the data
        // object. getLineData therefore returns null below, and a fresh request is sent.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        // After the clear this is null, which is the condition the request below waits for.
        lineData = lineChart.getLineData();

        // Both minute requests are cancelled first, so a late response from an earlier load cannot
        // draw over this one.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        // The plan request supplies the session times. The average-line request is sent only after
        // it succeeds, because createLineDataSet needs the plan and the labels derived from it.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                    // Loading is hidden as soon as any response arrives, before its code is
                    // checked.
                    hideLoading();
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // For an open timestamp laid out as yyyy-MM-dd HH:mm:ss, characters 8 and
                        // 9 are the day and 11 to 15 are HH:mm. The text between the space and the
                        // first colon is the hour.
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        // Example: open hour 6 and close hour 5 give 5 - 6 + 24 = 23 hours, which
                        // getMinuteCount turns into 1380 x slots.
                        mTime = cTime - oTime + 24;
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();
                        // The average line is optional. A non-200 code or a failure of this second
                        // request still draws the price line, with null passed in place of the
                        // average data.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                if (timeSharingPlan1.getCode() == 200) {
                                    // timeSharingPlan comes from the outer callback, which is why
                                    // that parameter is declared final.
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    // Reports the message through the base error path only, so
                                    // the chart is drawn once.
                                    super._onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable throwable) {
                                // Reports the failure first, then draws the price line alone.
                                super._onError(throwable);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        // A non-200 plan goes through _onError, which reports it and hides the
                        // loading view. Nothing is drawn.
                        _onError(new Error(timeSharingPlan.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable throwable) {
                    super._onError(throwable);
                    hideLoading();
                }
            });
        }
    }


    /**
     * 刷新轮询分时
     */
    private void pollingMinute() {
        // Runs only while the chart has no data, which is the case when initData calls it. Unlike
        // changeMinuteData, it keeps the loading view up until the plan code is known, and its
        // error path also shows the message in a toast.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        // A chart that already has data is left as it is; the refresh events keep it current
        // instead.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    if (timeSharingPlan.getCode() == 200) {
                        // Hidden here on a 200 response. Otherwise it is hidden in _onError, which
                        // the non-200 branch calls.
                        hideLoading();

                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();

                        DTime = Integer.parseInt(openDate.substring(8,10));

                        openTime= openDate.substring(11, 16);
                        closeTime= closeDate.substring(11, 16);

                        cTime=Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1,closeDate.indexOf(":")));
                        oTime=Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1,openDate.indexOf(":")));
                        mTime=cTime-oTime+24;
                        // The label array is replaced outright; setXLabels always builds a new
                        // one.
                        stringSparseArray =setXLabels();
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan plan) {
                                if (plan.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, plan, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    super._onError(new Error(plan.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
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
                    // The error message is shown to the user as well as passed to the base
                    // handling.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            });
        }
    }




    /**
     * 解析分时图数据源
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan plan, float close) {
        // close is the previous close used as the base for the parsed points. mData is parsed
        // first, so the axis ranges and marker views come from the price data. mData1 supplies
        // only the average line and is parsed only when plan is not null.
        mData.parseMinutes(timeSharingPlan, close);
        if (plan != null) {
            mData1.parseMinutes(plan, close);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }





    /**
     * 设置显示的分时图
     */
    private void setData(DataParse mData, DataParse mData1) {
        // Only the minute view makes the chart visible. If a K-line view was chosen meanwhile, the
        // chart is filled but stays hidden.
        if (ShowKLineOrMinute==0){
            lineChart.setVisibility(View.VISIBLE);

        }

        //设置显示labels
        setMarkerView(mData);
        // Markers and labels are set before the data, so the first draw already uses them.
        setShowLabels(stringSparseArray);

        // Axis ranges come from the parsed data rather than from auto-scaling: price min and max
        // on the left, percent min and max on the right.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        // A dashed line at 0 on the percent axis marks the previous close, since each point's
        // percent is its change divided by that close.
        LimitLine limitlineTest = new LimitLine(0);
        limitlineTest.setLineWidth(1f);
        limitlineTest.setLineColor(ContextCompat.getColor(this, R.color.minute_jizhun));
        limitlineTest.enableDashedLine(10, 10, 0);
        axisRightLine.addLimitLine(limitlineTest);
        axisRightLine.setBaseValue(0);


        // every line has own dataset
        LineDataSet mLineDataSet1 = new LineDataSet(null, "分时图");
        mLineDataSet1.setDrawValues(false);
        mLineDataSet1.setLineWidth(1f);
        mLineDataSet1.setCircleRadius(2f);
        mLineDataSet1.setDrawCircleHole(false);
        mLineDataSet1.setCircleColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        mLineDataSet1.setColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        mLineDataSet1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        mLineDataSet1.setDrawFilled(true);
        mLineDataSet1.setFillColor(ContextCompat.getColor(this, R.color.minute_landspace_fill));

        mLineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // create a dataset and give it a type
        LineDataSet mLineDataSet2 = null;
        // Data set 0 is the price line and data set 1 the average line. addMinute and
        // eventBusEbuyRefresh add points to index 0 by that position.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(mLineDataSet1); // add the datasets


        if (mData1 != null) {
            mLineDataSet2 = new LineDataSet(null, "分时图均线");
            mLineDataSet2.setDrawValues(false);
            mLineDataSet2.setLineWidth(1f);
            mLineDataSet2.setCircleRadius(1.5f);
            mLineDataSet2.setDrawCircleHole(false);
            mLineDataSet2.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            mLineDataSet2.setColor(ContextCompat.getColor(mContext, R.color.org));
            mLineDataSet2.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            // The average line cannot be highlighted, so touches always land on the price line.
            mLineDataSet2.setHighlightEnabled(false);
            mLineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSets.add(mLineDataSet2);
        }

        // create a data object with the datasets
        lineData = new LineData(getMinuteCount(), lineDataSets);

        // The x values come from getMinuteCount, so the chart spans the whole session before later
        // minutes have points. Each point sits at its SparseArray key, the minute index from the
        // open, so missing minutes leave gaps in x.
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int time = mData.getmDatas().keyAt(i);
            MinutesBean lineBean = mData.getmDatas().get(time);
            Entry entry = new Entry(lineBean.price, time);
            lineData.addEntry(entry, 0);
        }

        if (mData1 != null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int time = mData1.getmDatas().keyAt(i);
                MinutesBean lineBean = mData1.getmDatas().get(time);
                Entry entry;
                // Step example: average points at key 10 with price 1.00 and key 12 with price
                // 1.02 produce (10, 1.00), (12, 1.00) and (12, 1.02). The line stays flat until
                // the new value and then rises vertically.
                if (i != 0) {
                    //先以上一个点的价格在当前位置补一个点
                    int preKey = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean lineBeanPre = mData1.getmDatas().get(preKey);
                    entry = new Entry(lineBeanPre.price, time);
                    lineData.addEntry(entry, 1);

                }
                entry = new Entry(lineBean.price, time);
                lineData.addEntry(entry, 1);
            }
        }

        //set data
        lineChart.setData(lineData); // set the data and list of lables into chart
        // setData replaces the whole data object, and invalidate redraws with it.
        lineChart.invalidate();
    }

    /**
     * 更新分时图
     */
    private void addMinute() {
        // Places productQuote on the minute chart, and does so only when data exists. The x index
        // is minutes since the open hour minus one. With oTime 6, a same-day quote at 07:30 lands
        // at (7 - 6) * 60 + 30 - 1 = 89. A next-day quote at 02:15 lands at (2 - 6 + 24) * 60 + 15
        // - 1 = 1214.
        if (lineChart.getLineData() != null) {
            MinutesBean minuteData = new MinutesBean();
            //productNewDate:类似于2018-05-20 10:08:08
            String productNewDate1 = productNewDate;
            float productQuote1 = productQuote;
            // Day difference from the open date. Any non-zero value is treated as the following
            // day.
            int startTime=Integer.parseInt(productNewDate1.substring(8,10))-DTime;
            int dateTime,min;
            dateTime=Integer.parseInt(productNewDate1.substring(productNewDate1.indexOf(" ")+1,productNewDate1.indexOf(":")));
            // Characters 14 and 15 of the timestamp hold the minutes.
            min=Integer.parseInt(productNewDate1.substring(14,16));
            int times;

            // The minus one makes the first minute after the open hour index 0, so 06:01 with
            // oTime 6 gives 0.
            if (startTime==0){
                 times= (dateTime-oTime)*60+min-1;
            }else {
                times=(dateTime-oTime+24)*60+min-1;
            }

            minuteData.time = productNewDate1.substring(11, 16);

            minuteData.price = productQuote1;

            // Change and percent are measured against the previous close, the same base as the
            // parsed points.
            minuteData.cha = minuteData.price - productClose;
            minuteData.percent = minuteData.cha / productClose;
            ILineDataSet dataSet = lineData.getDataSetByIndex(0);
            // An existing point at this x is removed and re-added rather than edited, and the
            // SparseArray entry is replaced as well, so both the chart and mData keep one point
            // per minute.
            Entry entryHas = dataSet.getEntryForXIndex(times);//用于判断是不是已经有这个点，如果有就删除
            if (entryHas == null) {
                mData.getmDatas().put(times, minuteData);
                Entry entry = new Entry(minuteData.price, times);
                lineData.addEntry(entry, 0);
            } else {
                lineData.removeEntry(times, 0);
                mData.getmDatas().remove(times);
                mData.getmDatas().put(times, minuteData);
                Entry entry = new Entry(minuteData.price, times);
                lineData.addEntry(entry, 0);
            }
            // notifyDataSetChanged recomputes the chart's ranges after the entry change, and
            // invalidate redraws it.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * 刷新轮询K线
     */
    private void pollingKline(final int type) {
        // Cancels any earlier candle request. A new one is sent only while combinedchart has no
        // data, which is why every period branch clears the charts first.
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        // If a load is already on screen, nothing is requested, and the last-candle events keep it
        // current.
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {
                    if (kLine.getCode() == 200) {
                        hideLoading();
                        // lkline is stored before createKlineDataSet, because setKlineData ends by
                        // posting an event whose handler runs at once on this thread and appends
                        // to lkline.
                        lkline = kLine;
                        createKlineDataSet(kLine, type);
                    } else {
                        // A non-200 response is routed to _onError, which shows the message and
                        // hides loading. The charts stay empty.
                        _onError(new Error(kLine.getMsg()));
                    }
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                    // The message is shown as a toast on top of the base error handling.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            });
        }
    }

    /**
     * 计算K线数据并显示
     */
    private void createKlineDataSet(KLine kLine, int type) {
        // calculate fills mData's candle and indicator lists from the response. setKlineData then
        // rebuilds all six charts from them and passes type on to the last-candle event.
        mData.calculate(kLine);
        setKlineData(mData, type);
    }




    /**
     * 设置K线图的markerView
     */
    private void setKlineMarkerView(final DataParse data) {
        // 创建自定义的 markerView, 设置 chartView
        MyCombinedMarkerView markerView = new MyCombinedMarkerView(this, R.layout.combinedmarkerview);
        // 设置自定义的 markerView
        combinedchart.setMarker(markerView, data);
        // The same marker view instance and DataParse are set on all three price charts.
        combinedchartema.setMarker(markerView, data);
        combinedchartboll.setMarker(markerView, data);
    }

    /**
     * Builds every data set of the six charts in one pass over the candles. Each entry's x is the
     * candle's key, and the indicator lists are read with that key as index. The keys must
     * therefore run 0 to n-1, with every indicator list at least n long. addKlineData relies on
     * the same numbering when it appends at size - 1.
     */
    private void setKlineData(DataParse mDataParse, int type) {
        setKlineMarkerView(mDataParse);
        ArrayList<String> xVals = new ArrayList<>();
        // Blank x values, one per candle, for the three indicator charts. Their axes have the same
        // length as the price charts' but draw no text.
        ArrayList<String> xVals1 = new ArrayList<String>();
        ArrayList<CandleEntry> yVals_KLine = new ArrayList<>();//K线
        ArrayList<Entry> yVals_MA5 = new ArrayList<>();//5日均线
        ArrayList<Entry> yVals_MA10 = new ArrayList<>();
        ArrayList<Entry> yVals_MA20 = new ArrayList<>();
        ArrayList<Entry> yVals_MA60 = new ArrayList<>();
        ArrayList<Entry> yVals_DIF=new ArrayList<>();//dif
        ArrayList<Entry> yVals_DEA=new ArrayList<>();//dea
        ArrayList<BarEntry> yVals_MACD=new ArrayList<>();//macd
        ArrayList<Entry> yVals_EMA1=new ArrayList<>();//ema1
        ArrayList<Entry> yVals_EMA2=new ArrayList<>();//ema2
        ArrayList<Entry> yVals_up=new ArrayList<>();//up
        ArrayList<Entry> yVals_mb=new ArrayList<>();//mb
        ArrayList<Entry> yVals_dn=new ArrayList<>();//dn
        ArrayList<Entry> yVals_k=new ArrayList<>();//k
        ArrayList<Entry> yVals_d=new ArrayList<>();//d
        ArrayList<Entry> yVals_j=new ArrayList<>();//j
        ArrayList<Entry> yVals_rsi1=new ArrayList<>();//rsi1
        ArrayList<Entry> yVals_rsi2=new ArrayList<>();//rsi2
        ArrayList<Entry> yVals_rsi3=new ArrayList<>();//rsi3

        // One-entry candle lists for the KDJ and RSI charts, with their own one-entry x value list
        // below.
        ArrayList<CandleEntry> yVals_K = new ArrayList<>();//kdj图的占位蜡烛
        ArrayList<CandleEntry> yVals_rsi = new ArrayList<>();//rsi图的占位蜡烛
        ArrayList<String> xVals_K = new ArrayList<String>();//占位蜡烛的x轴


        //从list中解析出x,y轴的值
        for (int i = 0; i < mDataParse.getmKdatas().size(); i++) {
            // The SparseArray key, not the loop counter, becomes the x index of every entry built
            // for this candle.
            int key = mDataParse.getmKdatas().keyAt(i);
            xVals.add(mDataParse.getmKdatas().get(key).date);
            xVals1.add("");
            yVals_DIF.add(new Entry(mDataParse.getMacdDatas().get(key).DIFs,key));
            yVals_DEA.add(new Entry(mDataParse.getMacdDatas().get(key).DEAs,key));
            yVals_MACD.add(new BarEntry(mDataParse.getMacdDatas().get(key).MACDs,key));
            yVals_MA5.add(new Entry(mDataParse.getmaDatas().get(key).ma5,key));
            yVals_MA10.add(new Entry(mDataParse.getmaDatas().get(key).ma10,key));
            yVals_MA20.add(new Entry(mDataParse.getmaDatas().get(key).ma20,key));
            yVals_MA60.add(new Entry(mDataParse.getmaDatas().get(key).ma60,key));
            yVals_EMA1.add(new Entry(mDataParse.getemaDatas().get(key).ema1,key));
            yVals_EMA2.add(new Entry(mDataParse.getemaDatas().get(key).ema2,key));
            yVals_up.add(new Entry(mDataParse.getBollDatas().get(key).up,key));
            yVals_mb.add(new Entry(mDataParse.getBollDatas().get(key).mb,key));
            yVals_dn.add(new Entry(mDataParse.getBollDatas().get(key).dn,key));
            yVals_k.add(new Entry(mDataParse.getKdjDatas().get(key).Ks,key));
            yVals_d.add(new Entry(mDataParse.getKdjDatas().get(key).Ds,key));
            yVals_j.add(new Entry(mDataParse.getKdjDatas().get(key).Js,key));
            yVals_rsi1.add(new Entry(mDataParse.getRsiDatas().get(key).rsi1,key));
            yVals_rsi2.add(new Entry(mDataParse.getRsiDatas().get(key).rsi2,key));
            yVals_rsi3.add(new Entry(mDataParse.getRsiDatas().get(key).rsi3,key));
            // CandleEntry takes its values in the order x, high, low, open, close. The fields are
            // read from the same K-line element.
            yVals_KLine.add(new CandleEntry(key, mDataParse.getmKdatas().get(key).high, mDataParse.getmKdatas().get(key).low, mDataParse.getmKdatas().get(key).open, mDataParse.getmKdatas().get(key).close));
        }
        // The KDJ and RSI charts each get one candle at x 0 whose four values all equal the first
        // K or first rsi1 value. It is drawn in white, and because its value already lies on the K
        // or RSI6 line, it adds nothing to the y range. Both lines read index 0, so the indicator
        // lists must be non-empty here.
        yVals_K.add(new CandleEntry(0, mDataParse.getKdjDatas().get(0 ).Ks, mDataParse.getKdjDatas().get(0).Ks, mDataParse.getKdjDatas().get(0).Ks, mDataParse.getKdjDatas().get(0).Ks));
        yVals_rsi.add(new CandleEntry(0, mDataParse.getRsiDatas().get(0 ).rsi1, mDataParse.getRsiDatas().get(0).rsi1, mDataParse.getRsiDatas().get(0).rsi1, mDataParse.getRsiDatas().get(0).rsi1));
        xVals_K.add("");

        //设置k的蜡烛图颜色
        CandleDataSet set1 = new CandleDataSet(yVals_KLine, "KLINE");
        // Green for candles closing below their open, red above, gray when equal, the same color
        // rule as the header.
        set1.setDecreasingColor(ContextCompat.getColor(this, R.color.green));
        set1.setIncreasingColor(ContextCompat.getColor(this, R.color.red));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setHighlightEnabled(true);
        set1.setShadowColorSameAsCandle(true);
        set1.setNeutralColor(ContextCompat.getColor(this, R.color.gray));
        set1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set1.setDrawValues(false);
        //设置影线宽度
        set1.setShadowWidth((float) 1.0);
        // Every K-line data set, candles and lines alike, is tied to the left axis, the only axis
        // that draws labels.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // This CandleData object is shared: it goes into the MA, EMA and BOLL CombinedData below.
        // That is why addKlineData and removeKlineData change candles only once, through
        // combinedchart.
        CandleData candledata = new CandleData(xVals, set1);

        //设置ma5的颜色,引用lineset
        LineDataSet lineSet5 = new LineDataSet(yVals_MA5, "MA5");
        // Of the four MA lines only MA5 can be highlighted, alongside the candles.
        lineSet5.setHighlightEnabled(true);
        lineSet5.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        lineSet5.setDrawValues(false);
        lineSet5.setColor(ContextCompat.getColor(this, R.color.ma5));
        //设置线宽
        lineSet5.setLineWidth(1f);
        //去掉每个点的园
        lineSet5.setDrawCircles(false);
        lineSet5.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置ma10的颜色
        LineDataSet lineSet10 = new LineDataSet(yVals_MA10, "MA10");
        lineSet10.setHighlightEnabled(false);
        lineSet10.setDrawValues(false);
        lineSet10.setColor(ContextCompat.getColor(this, R.color.ma10));
        //设置线宽
        lineSet10.setLineWidth(1f);
        //去掉每个点的园
        lineSet10.setDrawCircles(false);
        lineSet10.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置ma20的颜色
        LineDataSet lineSet20 = new LineDataSet(yVals_MA20, "MA20");
        lineSet20.setHighlightEnabled(false);
        lineSet20.setDrawValues(false);
        lineSet20.setColor(ContextCompat.getColor(this, R.color.ma20));
        //设置线宽
        lineSet20.setLineWidth(1f);
        //去掉每个点的园
        lineSet20.setDrawCircles(false);
        lineSet20.setAxisDependency(YAxis.AxisDependency.LEFT);

        // MA60 uses its own color. On the EMA, BOLL, KDJ and RSI charts, the first line uses ma5,
        // the second ma10 and the third ma20.
        LineDataSet lineSet60 = new LineDataSet(yVals_MA60, "MA60");
        lineSet60.setHighlightEnabled(false);
        lineSet60.setDrawValues(false);
        lineSet60.setColor(ContextCompat.getColor(this, R.color.ma60));
        //设置线宽
        lineSet60.setLineWidth(1f);
        //去掉每个点的园
        lineSet60.setDrawCircles(false);
        lineSet60.setAxisDependency(YAxis.AxisDependency.LEFT);


        //加入五日均线，十日均线，二十日均线，六十日均线
        ArrayList<ILineDataSet> lineSets = new ArrayList<>();
        lineSets.add(lineSet5);
        lineSets.add(lineSet10);
        lineSets.add(lineSet20);
        lineSets.add(lineSet60);

        LineData mLineData = new LineData(xVals, lineSets);
        // The MA order here, MA5 to MA60 as data sets 0 to 3, is the order addKlineData and
        // removeKlineData index by.
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(candledata);
        combinedData.setData(mLineData);
        combinedchart.setData(combinedData);
        //设置x轴缩放的最大、最小倍数

        ViewPortHandler mViewPortHandler = combinedchart.getViewPortHandler();
        // X zoom is limited to between 1 and 13 times, the values the two helpers return for any
        // count.
        mViewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        mViewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));


        //准备macd数据
        BarDataSet bardataset = new BarDataSet(yVals_MACD, "MACD");
        // The MACD bars are data set 0 of the bar data and cannot be highlighted.
        bardataset.setHighlightEnabled(false);
        bardataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        bardataset.setDrawValues(false);
        // MACD uses the blank x values. Its lines are DIF as data set 0 and DEA as data set 1, the
        // order addKlineData and removeKlineData rely on.
        BarData macdBarData = new BarData(xVals1, bardataset);
        LineDataSet line1=new LineDataSet(yVals_DIF,"DIF");
        line1.setLineWidth(1f);
        line1.setHighlightEnabled(true);
        // The indicator charts draw only the vertical highlight line at the selected index, with
        // no horizontal one.
        line1.setDrawHorizontalHighlightIndicator(false);
        line1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        line1.setDrawCircles(false);
        line1.setAxisDependency(YAxis.AxisDependency.LEFT);
        line1.setDrawValues(false);//去除点的值
        line1.setColor(ContextCompat.getColor(this,R.color.dif));
        //准备dea数据
        LineDataSet line2=new LineDataSet(yVals_DEA,"DEA");
        line2.setLineWidth(1f);
        line2.setHighlightEnabled(false);
        line2.setDrawCircles(false);
        line2.setAxisDependency(YAxis.AxisDependency.LEFT);
        line2.setDrawValues(false);//去除点的值
        line2.setColor(ContextCompat.getColor(this,R.color.dea));

        ArrayList<ILineDataSet> lineSet = new ArrayList<ILineDataSet>();
        lineSet.add(line1);
        lineSet.add(line2);
        LineData macdLineData = new LineData(xVals1, lineSet);
        // The MACD chart's CombinedData gets the same blank x values as its bar and line data.
        CombinedData combinedData1 = new CombinedData(xVals1);
        combinedData1.setData(macdBarData);
        combinedData1.setData(macdLineData);
        macdCombinedChart.setData(combinedData1);
        ViewPortHandler mViewPortHandler1 = macdCombinedChart.getViewPortHandler();
        mViewPortHandler1.setMaximumScaleX(culcMaxscale(xVals1.size()));
        mViewPortHandler1.setMinimumScaleX(culcMinscale(xVals1.size()));


        //設置ema的颜色,引用lineset
        LineDataSet emaSet1 = new LineDataSet(yVals_EMA1, "EMA1");
        emaSet1.setHighlightEnabled(true);
        emaSet1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        emaSet1.setDrawValues(false);
        // The EMA chart reuses the shared candles, with EMA12 and EMA26 as line data sets 0 and 1.
        emaSet1.setColor(ContextCompat.getColor(this, R.color.ma5));
        //設置線寬
        emaSet1.setLineWidth(1f);
        //去掉每個點的園
        emaSet1.setDrawCircles(false);
        emaSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet emaSet2 = new LineDataSet(yVals_EMA2, "EMA2");
        emaSet2.setHighlightEnabled(false);
        emaSet2.setDrawValues(false);
        emaSet2.setColor(ContextCompat.getColor(this, R.color.ma10));
        emaSet2.setLineWidth(1f);
        emaSet2.setDrawCircles(false);
        emaSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineSets1 = new ArrayList<>();
        lineSets1.add(emaSet1);
        lineSets1.add(emaSet2);
        LineData mLineData1 = new LineData(xVals, lineSets1);
        // The candles are the same object set into the main price chart's data above.
        CombinedData combinedData2 = new CombinedData(xVals);
        combinedData2.setData(candledata);
        combinedData2.setData(mLineData1);
        combinedchartema.setData(combinedData2);
        //設置x軸縮放的最大、最小倍數
        ViewPortHandler mViewPortHandler2 = combinedchartema.getViewPortHandler();
        mViewPortHandler2.setMaximumScaleX(culcMaxscale(xVals.size()));
        mViewPortHandler2.setMinimumScaleX(culcMinscale(xVals.size()));


        //設置up的颜色,引用lineset
        LineDataSet bollSet1 = new LineDataSet(yVals_up, "UP");
        bollSet1.setHighlightEnabled(false);
        bollSet1.setDrawValues(false);
        bollSet1.setColor(ContextCompat.getColor(this, R.color.ma5));
        //設置線寬
        bollSet1.setLineWidth(1f);
        //去掉每個點的園
        bollSet1.setDrawCircles(false);
        bollSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        //設置mb的颜色
        LineDataSet bollSet2 = new LineDataSet(yVals_mb, "MB");
        // On the BOLL chart only the middle band MB can be highlighted. UP, MB and DN are line
        // data sets 0, 1 and 2.
        bollSet2.setHighlightEnabled(true);
        bollSet2.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        bollSet2.setDrawValues(false);
        bollSet2.setColor(ContextCompat.getColor(this, R.color.ma10));
        //設置線寬
        bollSet2.setLineWidth(1f);
        //去掉每個點的園
        bollSet2.setDrawCircles(false);
        bollSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        //設置dn的颜色
        LineDataSet bollSet3 = new LineDataSet(yVals_dn, "DN");
        bollSet3.setHighlightEnabled(false);
        bollSet3.setDrawValues(false);
        bollSet3.setColor(ContextCompat.getColor(this, R.color.ma20));
        //設置線寬
        bollSet3.setLineWidth(1f);
        //去掉每個點的園
        bollSet3.setDrawCircles(false);
        bollSet3.setAxisDependency(YAxis.AxisDependency.LEFT);


        ArrayList<ILineDataSet> lineSets2 = new ArrayList<>();
        lineSets2.add(bollSet1);
        lineSets2.add(bollSet2);
        lineSets2.add(bollSet3);

        LineData mLineData2 = new LineData(xVals, lineSets2);
        // The BOLL chart is the third price chart built on the shared candles and the dated x
        // values.
        CombinedData combinedData3 = new CombinedData(xVals);
        combinedData3.setData(candledata);
        combinedData3.setData(mLineData2);
        combinedchartboll.setData(combinedData3);
        //設置x軸縮放的最大、最小倍數
        ViewPortHandler mViewPortHandler3 = combinedchartboll.getViewPortHandler();
        mViewPortHandler3.setMaximumScaleX(culcMaxscale(xVals.size()));
        mViewPortHandler3.setMinimumScaleX(culcMinscale(xVals.size()));


        //准备kdj数据
        CandleDataSet set3 = new CandleDataSet(yVals_K, "KDJLINE");
        // The placeholder candle is white in every state and cannot be highlighted.
        set3.setDecreasingColor(Color.WHITE);
        set3.setIncreasingColor(Color.WHITE);

        set3.setHighlightEnabled(false);
        set3.setShadowColorSameAsCandle(true);
        set3.setNeutralColor(Color.WHITE);
        set3.setDrawValues(false);
        // Bar space 0.1 leaves the single placeholder candle almost the full slot width.
        set3.setBarSpace(0.1f);
        //设置影线宽度
        set3.setShadowWidth((float) 1.0);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candledata3 = new CandleData(xVals_K, set3);
        //设置kdj的颜色,引用lineset
        LineDataSet kdjSet1 = new LineDataSet(yVals_k, "K");
        kdjSet1.setHighlightEnabled(true);
        kdjSet1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        kdjSet1.setDrawHorizontalHighlightIndicator(false);
        kdjSet1.setDrawValues(false);
        kdjSet1.setColor(ContextCompat.getColor(this, R.color.ma5));
        //設置線寬
        kdjSet1.setLineWidth(1f);
        //去掉每個點的園
        kdjSet1.setDrawCircles(false);
        kdjSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet kdjSet2 = new LineDataSet(yVals_d, "D");
        kdjSet2.setHighlightEnabled(false);
        kdjSet2.setDrawValues(false);
        kdjSet2.setColor(ContextCompat.getColor(this, R.color.ma10));
        kdjSet2.setLineWidth(1f);
        kdjSet2.setDrawCircles(false);
        kdjSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet kdjSet3 = new LineDataSet(yVals_j, "J");
        kdjSet3.setHighlightEnabled(false);
        kdjSet3.setDrawValues(false);
        kdjSet3.setColor(ContextCompat.getColor(this, R.color.ma20));
        //設置線寬
        kdjSet3.setLineWidth(1f);
        //去掉每個點的園
        kdjSet3.setDrawCircles(false);
        kdjSet3.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineSets3 = new ArrayList<>();
        lineSets3.add(kdjSet1);
        lineSets3.add(kdjSet2);
        lineSets3.add(kdjSet3);

        LineData mLineData3 = new LineData(xVals1, lineSets3);
        CombinedData combinedData4 = new CombinedData(xVals1);

        // The KDJ line data is set before its placeholder candle data. K, D and J are line data
        // sets 0, 1 and 2.
        combinedData4.setData(mLineData3);
        combinedData4.setData(candledata3);
        kdjCombinedChart.setData(combinedData4);
        //設置x軸縮放的最大、最小倍數
        ViewPortHandler mViewPortHandler4 = kdjCombinedChart.getViewPortHandler();
        mViewPortHandler4.setMaximumScaleX(culcMaxscale(xVals1.size()));
        mViewPortHandler4.setMinimumScaleX(culcMinscale(xVals1.size()));

        //准备rsi数据
        CandleDataSet set4 = new CandleDataSet(yVals_rsi, "RSILINE");
        set4.setDecreasingColor(Color.WHITE);
        set4.setIncreasingColor(Color.WHITE);

        set4.setHighlightEnabled(false);
        set4.setShadowColorSameAsCandle(true);
        set4.setNeutralColor(Color.WHITE);
        set4.setDrawValues(false);
        set4.setBarSpace(0.1f);
        //设置影线宽度
        set4.setShadowWidth((float) 1.0);
        set4.setAxisDependency(YAxis.AxisDependency.LEFT);
        // RSI uses the same one-entry x list as KDJ for its placeholder candle.
        CandleData candledata4 = new CandleData(xVals_K, set4);
        //设置rsi的颜色,引用lineset
        LineDataSet rsiSet1 = new LineDataSet(yVals_rsi1, "RSI1");
        rsiSet1.setHighlightEnabled(true);
        rsiSet1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        rsiSet1.setDrawHorizontalHighlightIndicator(false);
        rsiSet1.setDrawValues(false);
        rsiSet1.setColor(ContextCompat.getColor(this, R.color.ma5));
        //設置線寬
        rsiSet1.setLineWidth(1f);
        //去掉每個點的園
        rsiSet1.setDrawCircles(false);
        rsiSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet rsiSet2 = new LineDataSet(yVals_rsi2, "RSI2");
        rsiSet2.setHighlightEnabled(false);
        rsiSet2.setDrawValues(false);
        rsiSet2.setColor(ContextCompat.getColor(this, R.color.ma10));
        rsiSet2.setLineWidth(1f);
        rsiSet2.setDrawCircles(false);
        rsiSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet rsiSet3 = new LineDataSet(yVals_rsi3, "RSI3");
        rsiSet3.setHighlightEnabled(false);
        rsiSet3.setDrawValues(false);
        rsiSet3.setColor(ContextCompat.getColor(this, R.color.ma20));
        //設置線寬
        rsiSet3.setLineWidth(1f);
        //去掉每個點的園
        rsiSet3.setDrawCircles(false);
        rsiSet3.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineSets4 = new ArrayList<>();
        lineSets4.add(rsiSet1);
        lineSets4.add(rsiSet2);
        lineSets4.add(rsiSet3);

        LineData mLineData4 = new LineData(xVals1, lineSets4);
        CombinedData combinedData5 = new CombinedData(xVals1);
        combinedData5.setData(mLineData4);
        combinedData5.setData(candledata4);
        rsiCombinedChart.setData(combinedData5);
        //設置x軸縮放的最大、最小倍數
        ViewPortHandler mViewPortHandler5 = rsiCombinedChart.getViewPortHandler();
        mViewPortHandler5.setMaximumScaleX(culcMaxscale(xVals1.size()));
        mViewPortHandler5.setMinimumScaleX(culcMinscale(xVals1.size()));

        // The K-line container is shown only while a K-line view is chosen.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        // setOffset runs after all six charts have data, so it reads offsets computed for the
        // current data and aligns the plotting areas.
        setOffset();
        // Each chart scrolls so the newest candle, at x = size - 1, is in view; with 200 candles
        // that is x = 199.
        combinedchart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mDataParse.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mDataParse.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);


        //初始化数据指示
        combinedma5.setText("MA5:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma5));
        // The labels start at the last element of each list, the newest candle, so every list must
        // be non-empty.
        combinedma10.setText("MA10:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma60));
        combinedema1.setText("EMA12:" + indicatorformat.format(mDataParse.getemaDatas().get(mDataParse.getemaDatas().size() - 1).ema1));
        combinedema2.setText("EMA26:" + indicatorformat.format(mDataParse.getemaDatas().get(mDataParse.getemaDatas().size() - 1).ema2));
        combinedup.setText("UP:" + indicatorformat.format(mDataParse.getBollDatas().get(mDataParse.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:" + indicatorformat.format(mDataParse.getBollDatas().get(mDataParse.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:" + indicatorformat.format(mDataParse.getBollDatas().get(mDataParse.getBollDatas().size() - 1).dn));
        combineddif.setText("DIF:" + indicatorformat.format(mDataParse.getMacdDatas().get(mDataParse.getMacdDatas().size() - 1).DIFs));
        combineddea.setText("DEA:" + indicatorformat.format(mDataParse.getMacdDatas().get(mDataParse.getMacdDatas().size() - 1).DEAs));
        combinedmacd.setText("MACD:" + indicatorformat.format(mDataParse.getMacdDatas().get(mDataParse.getMacdDatas().size() - 1).MACDs));
        combinedk.setText("K:" + indicatorformat.format(mDataParse.getKdjDatas().get(mDataParse.getKdjDatas().size() - 1).Ks));
        combinedd.setText("D:" + indicatorformat.format(mDataParse.getKdjDatas().get(mDataParse.getKdjDatas().size() - 1).Ds));
        combinedj.setText("J:" + indicatorformat.format(mDataParse.getKdjDatas().get(mDataParse.getKdjDatas().size() - 1).Js));
        combinedrsi1.setText("RSI6:" + indicatorformat.format(mDataParse.getRsiDatas().get(mDataParse.getRsiDatas().size() - 1).rsi1));
        combinedrsi2.setText("RSI12:" + indicatorformat.format(mDataParse.getRsiDatas().get(mDataParse.getRsiDatas().size() - 1).rsi2));
        combinedrsi3.setText("RSI24:" + indicatorformat.format(mDataParse.getRsiDatas().get(mDataParse.getRsiDatas().size() - 1).rsi3));



        // All six charts are redrawn after the data and offsets have changed.
        combinedchart.invalidate();//重新渲染图形
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // The event goes to this activity's own subscriber, eventBusAddLastKlineData, which
        // fetches the newest candle for the same period and appends it.
        VVEvents.AddLastAtyKlineData events = new VVEvents.AddLastAtyKlineData();
        events.type = type;
        EventBus.getDefault().post(events);
    }


    /**
     * Receives the event posted by setKlineData and cancels any running last-candle request before
     * asking for the newest candle of event.type. The candle's four prices are appended to
     * lkline's data list as one row, and its end date to the date list at the same position. mData
     * is then recalculated, and addKlineData copies the new last element of each list into the
     * charts. Errors go to the base observer handling and draw nothing.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData event) {
        if (event != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            // lkline must already be set when this response arrives; pollingKline stores it before
            // the event is posted.
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(event.type, mSymbol), new NetReqObserver<LastKline>() {


                @Override
                public void onSuccess(LastKline lastKline) {
                    // The row is built by index in the order open, close, low, high, and must
                    // match the layout of the rows already in lkline.
                    List<Float> prices = new ArrayList<>();
                    prices.add(0, Float.valueOf(lastKline.getData().getOpen()));
                    prices.add(1, Float.valueOf(lastKline.getData().getClose()));
                    prices.add(2, Float.valueOf(lastKline.getData().getLow()));
                    prices.add(3, Float.valueOf(lastKline.getData().getHigh()));
                    // The date and the price row are appended at the same position, so the two
                    // lists stay paired.
                    lkline.getData().getDateList()
                            .add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), prices);
                    // calculate runs over the whole extended lkline, so each indicator list ends
                    // with the new candle's values, which addKlineData reads at size - 1.
                    mData.calculate(lkline);
                    addKlineData();
                }
            });
        }
    }

    /**
     * Appends the newest candle and its indicator values to all six charts. Each entry's x index
     * is the list size minus one, so a list of 120 candles puts the new point at x = 119. Every
     * chart also gets one new x value, which keeps all the x axes the same length. The MACD chart
     * gets an empty label because its labels are not shown. The dataset indexes (0, 1, 2, ...)
     * must match the order the datasets were created in when the chart was first filled. The three
     * price charts share one candle set, so the candle is added once.
     */
    private void addKlineData() {

        // Returns early if any of the six charts has no data, for example after a period switch
        // cleared them, because the casts and data set lookups below need all six filled.
        if (combinedchart.getData() == null || macdCombinedChart.getData() == null || combinedchartema.getData() == null || combinedchartboll.getData() == null || kdjCombinedChart.getData() == null || rsiCombinedChart.getData() == null) {
            return;
        }

        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);

        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);


        ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);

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

        // Each chart needs notifyDataSetChanged to recompute its ranges and x count after entries
        // are added, then invalidate to redraw.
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
        // Lets the next removeKlineData act on the candle appended here.
        isadd = true;
    }


    /**
     * Aligns the plotting areas of the price charts and the indicator charts so that equal x
     * indexes line up vertically. Within each group it takes the largest left offset and the
     * smallest right offset. The group with the smaller side gets padding. For example, price
     * charts at 40 px and indicator charts at 55 px give the price charts an extra 15 px,
     * converted to dp because the extra-offset setters take dp, and the indicators are set to 55
     * px.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();
        float barLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float barRight = combinedchartema.getViewPortHandler().offsetRight();
        float barLeftboll = combinedchartboll.getViewPortHandler().offsetLeft();
        float barRightboll = combinedchartboll.getViewPortHandler().offsetRight();
        float barLeftcombined = macdCombinedChart.getViewPortHandler().offsetLeft();
        float barRightcombined = macdCombinedChart.getViewPortHandler().offsetRight();

        float barBottomcombined = macdCombinedChart.getViewPortHandler().offsetBottom();
        float barTopcombined = macdCombinedChart.getViewPortHandler().offsetTop();

        float barLeftKdjcombined = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float barRightKdjcombined = kdjCombinedChart.getViewPortHandler().offsetRight();
        float barBottomKdjcombined = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float barTopKdjcombined = kdjCombinedChart.getViewPortHandler().offsetTop();

        float barLeftRsicombined = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float barRightRsicombined = rsiCombinedChart.getViewPortHandler().offsetRight();
        float barBottomRsicombined = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float barTopRsicombined = rsiCombinedChart.getViewPortHandler().offsetTop();

        float offsetLeft, offsetRight;
        float minOffset;

        // Largest left offset of the three price charts.
        if (lineLeft > barLeft)
            offsetLeft = lineLeft;
        else
            offsetLeft = barLeft;

        if (!(offsetLeft > barLeftboll))
            offsetLeft = barLeftboll;

        // Smallest right offset of the three price charts.
        if (lineRight < barRight)
            offsetRight = lineRight;
        else
            offsetRight = barRight;

        if (!(offsetRight < barRightboll)) {
            offsetRight = barRightboll;
        }


        // Largest left and smallest right offset of the three indicator charts.
        float offsetLeftCombined = barLeftcombined > barLeftKdjcombined ? barLeftcombined : barLeftKdjcombined;
        offsetLeftCombined = offsetLeftCombined > barLeftRsicombined ? offsetLeftCombined : barLeftRsicombined;
        float offsetRightCombined = barRightcombined < barRightKdjcombined ? barRightcombined : barRightKdjcombined;
        offsetRightCombined = offsetRightCombined < barRightRsicombined ? offsetRightCombined : barRightRsicombined;

        // setViewPortOffsets fixes the current offsets, so later layout passes keep them instead
        // of recalculating.
        if (offsetLeft < offsetLeftCombined) {
            minOffset = Utils.convertPixelsToDp(offsetLeftCombined - offsetLeft);
            combinedchart.setExtraLeftOffset(minOffset);
            combinedchartema.setExtraLeftOffset(minOffset);
            combinedchartboll.setExtraLeftOffset(minOffset);
            // The price charts' offsets are pinned at their current values after the extra left
            // offset is added.
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());

        } else {
            offsetLeftCombined = offsetLeft;
        }


        // The right side is padded the same way: when the price charts' right offset is not
        // larger, they get the difference as extra right offset.
        if (!(offsetRight > offsetRightCombined)) {
            minOffset = Utils.convertPixelsToDp(offsetRightCombined - offsetRight);
            combinedchart.setExtraRightOffset(minOffset);
            combinedchartema.setExtraRightOffset(minOffset);
            combinedchartboll.setExtraRightOffset(minOffset);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());


        } else {
            offsetRightCombined = offsetRight;
        }
        // The three indicator charts get the shared left and right offsets and keep their own top
        // and bottom.
        macdCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopcombined, offsetRightCombined, barBottomcombined);
        kdjCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopKdjcombined, offsetRightCombined, barBottomKdjcombined);
        rsiCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopRsicombined, offsetRightCombined, barBottomRsicombined);
    }

    /**
     * Paired with hideLoading around each network request. The label is toggled with INVISIBLE, so
     * it keeps its space.
     */
    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    /**
     * Stops the wave animation before hiding the label.
     */
    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }


    /**
     * Clearing MainApplication.preResult makes the next refresh event see no previous result, so
     * it updates only the header and skips the chart updates that compare quotes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.preResult = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Applies reMatrix to the touch matrix of each K-line chart through its ViewPortHandler and
     * redraws. With the values from initMatrix, the charts open zoomed 5 times on x and unscaled
     * on y.
     */
    private void MatrixRefresh() {
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * Resets each K-line chart's touch matrix to identity, removing any zoom or pan left from the
     * previous period.
     */
    private void MatrixReset(){
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    /**
     * Clears the minute values when present, then clear drops the data object. changeMinuteData
     * and pollingMinute treat a null getLineData as the signal to load again.
     */
    private void MinuteClear() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }

        lineChart.clear();
    }

    /**
     * Drops the data of all six K-line charts. pollingKline requests again only once
     * combinedchart.getData() is null, and addKlineData returns early until all six are refilled.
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
     * Fills a 3x3 affine matrix that is the identity except for MSCALE_X = 5.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5f;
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
     * 释放内存
     */
    protected void releaseData() {
        // Clears chart data and drawing caches, cancels all four subscriptions so no callback
        // draws into a destroyed activity, and unregisters from EventBus.
        if (null != lineData) {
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
        // Each subscription may still be null if its request was never started.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }

        // Guarded like the registration in initData, since unregistering a subscriber that is not
        // registered is not a no-op in EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick(R.id.iv_land_close)
    public void onClick(View v) {
        // Bound to iv_land_close, which finishes the activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_land_close://取消按钮
                // finish leads to onDestroy, where releaseData cancels the requests.
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * MyXAxis takes the labels keyed by x index. setXLabels supplies five keys.
     */
    private void setShowLabels(SparseArray<String> showLabels) {
        xAxisLine.setXLabels(showLabels);
    }


    /**
     * Builds the left, right and top marker views from one layout and hands them, with the minute
     * data, to lineChart.
     */
    private void setMarkerView(DataParse dataParse) {

        MyLeftMarkerView leftview = new MyLeftMarkerView(this, R.layout.mymarkerview);
        MyRightMarkerView rightview = new MyRightMarkerView(this, R.layout.mymarkerview);
        MyTopMarkerView topview = new MyTopMarkerView(this, R.layout.mymarkerview);
        //设置自定义markerView
        lineChart.setMarker(leftview, rightview, topview, dataParse);
    }

    /**
     * Copies the mSymbol entry of newResult into the header. The change label uses newResult's
     * quote minus its yQuote, while the percent and the color still use productZhangdie against
     * the Intent's previous close. For "ebuy" the change is multiplied by 10000 before rounding,
     * as in setFirstData.
     */
    private void pollingQuote(QueryQuoteMap newResult) {
        // productNewDate advances only when the quote changed since MainApplication.preResult. On
        // the first event after onResume, preResult is null and the old value is kept. Both
        // results must contain mSymbol.
        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            productNewDate = newResult.getData().get(mSymbol).getCreateDate();
        }
        productQuote = newResult.getData().get(mSymbol).getQuote();
        productHigh = newResult.getData().get(mSymbol).getHigh();
        productLow = newResult.getData().get(mSymbol).getLow();
        // productClose is never refreshed, so percents stay relative to the Intent's previous
        // close.
        productZhangdie = productQuote - productClose;
        tvCurrentPrice.setText(String.valueOf(productQuote));
        tvHigh.setText("最高：" + productHigh);
        tvLow.setText("最低：" + productLow);
        if (org.equals("ebuy")) {
            if (productZhangdie > 0) {
                // Example: quote 1.2345 and yQuote 1.2300 give about 44.999, shown as "+45".
                tvUpDown.setText("+" + numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        } else {
            if (productZhangdie > 0) {
                tvUpDown.setText("+" + numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Runs on every quote refresh event, and always updates the header. When the quote changed and
     * a K-line period is showing, it fetches the newest candle and appends it as in
     * eventBusAddLastKlineData; removeKlineData may first drop the previously appended candle. The
     * rest applies only to the minute view. It returns when a K-line is showing or the last slot
     * is filled, and otherwise writes the quote at its minute index.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote refreshQuote) {
        // MainApplication.newResult is read directly; nothing in the event object is used.
        QueryQuoteMap newResult = MainApplication.newResult;
        pollingQuote(newResult);
        // The K-line update runs only when both results exist and the quote differs, so an
        // unchanged quote leaves the candles as they are.
        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            if (KLineType != 0) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline lastKline) {
                        // Any exception in the removal, append or recalculation, for example
                        // lkline still being null before the first K-line load, is printed and
                        // dropped. Steps already done are not rolled back.
                        try {
                            removeKlineData(lastKline);
                            List<Float> prices = new ArrayList<>();
                            // Same row order as the other last-candle handler: open, close, low,
                            // high.
                            prices.add(0, lastKline.getData().getOpen());
                            prices.add(1, lastKline.getData().getClose());
                            prices.add(2, lastKline.getData().getLow());
                            prices.add(3, lastKline.getData().getHigh());

                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), prices);

                            mData.calculate(lkline);
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        if (KLineType == 0) {//只有分时图才继续更新分时数据

            // Example of the full check: with 1380 x slots, a last key of 1379 gives 1379 + 1 >=
            // 1380, so the method stops and no point is placed past the session end.
            if (lineChart.getLineData() != null && mData.getmDatas() != null) {
                if (mData.getmDatas().size() > 0 && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount()) {
                    return;
                }
            }
        } else {
            return;
        }

        // Minute points are added only when the quote changed, so repeated identical quotes do not
        // rewrite the same point.
        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            if (lineChart.getLineData() != null) {
                MinutesBean newone = new MinutesBean();
                String quoteDate = newResult.getData().get(mSymbol).getCreateDate();
                float newQuote = newResult.getData().get(mSymbol).getQuote();
                // dayOffset is the quote's day minus the open day. Any non-zero difference adds 24
                // hours, so with oTime 6 a quote at 02:15 the next day gives hours = 20 and time =
                // 20 * 60 + 15 - 1 = 1214.
                int dayOffset = Integer.parseInt(quoteDate.substring(8, 10)) - DTime;
                int hour = Integer.parseInt(quoteDate.substring(quoteDate.indexOf(" ") + 1, quoteDate.indexOf(":")));
                int hours = hour - oTime;
                if (dayOffset != 0) {
                    hours = 24 + hour - oTime;
                }
                // The minute field of the timestamp, characters 14 to 15.
                int minute = Integer.parseInt(quoteDate.substring(14, 16));
                SparseArray<MinutesBean> mDatas = mData.getmDatas();
                // The minus one makes the first minute after the open hour index 0, the same
                // numbering addMinute and setXLabels use.
                int time = (((hours * 60) + minute) - 1);

                newone.time = quoteDate.substring(11, 16);
                newone.price = newQuote;
                newone.cha = (newone.price - this.productClose);
                newone.percent = (newone.cha) / this.productClose;

                // Uses the lineData field set by setData, which must be the chart's current data
                // for the point to show. An existing point at this index is removed and re-added,
                // and the mData SparseArray is kept in step, so each minute holds one point.
                if (lineData.getDataSetByIndex(0).getEntryForXIndex(time) == null) {
                    mDatas.put(time, newone);
                    lineData.addEntry(new Entry(newone.price, time), 0);
                } else {
                    lineData.removeEntry(time, 0);
                    mDatas.remove(time);
                    mDatas.put(time, newone);
                    lineData.addEntry(new Entry(newone.price, time), 0);
                }

                // Recomputes ranges after the entry change, then redraws.
                lineChart.notifyDataSetChanged();
                lineChart.invalidate();

            }

        }

    }


    /**
     * Undoes the candle last appended by addKlineData, but only after one has been appended. If
     * the fetched candle's start date, cut to its MM-dd HH:mm part, equals the date of the last
     * candle in mData, nothing changes. Otherwise the last row is removed from lkline's two lists,
     * and each chart loses its entries and x value at the last index. Each matching mData list is
     * shortened only after that, so every removal reads the index of the element being removed.
     */
    private void removeKlineData(LastKline lastKline) {
        if (isadd) {
            // For a start date laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 15 are MM-dd
            // HH:mm. The candle dates in mData must use that form for the comparison to match.
            String rexdate = lastKline.getData().getStartDate().substring(5, 16);
            String listdata = mData.getmKdatas().get(mData.getmKdatas().size() - 1).date;
            if (rexdate.equals(listdata)) {
                return;
            }
            // Removing the last rows from lkline means the next calculate no longer includes that
            // candle.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);

            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
            // The MA list is shortened only after the price chart's four MA entries, its candle
            // and its x value at that index are gone.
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

            // The candle list is shortened only after the shared candle set has lost its entry at
            // the last index.
            mData.getmKdatas().remove(mData.getmKdatas().size() - 1);


            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
            ((CombinedData) kdjCombinedChart.getData()).removeXValue(mData.getKdjDatas().size() - 1);
            // The KDJ list shrinks after its three line entries and its x value are removed at the
            // old last index.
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
            // For MACD, the two lines and the bar at the last index go before the list shrinks.
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);


            // All six charts recompute their ranges and redraw after the removals.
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
     * releaseData runs before unbind, because it still uses the bound chart views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
        unBinder.unbind();
    }

    /**
     * Returns 1 for any x, so a chart can zoom out only until all candles fit.
     */
    private float culcMinscale(float x) {
        return 1;
    }

    /**
     * Returns 13 for any x, the largest x zoom allowed on each K-line chart.
     */
    private float culcMaxscale(float x) {
        return 13f;
    }
}
