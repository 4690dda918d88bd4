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

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    protected Unbinder unBinder;
    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;

    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    DecimalFormat indicatorformat; //指标数值精度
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

    private float productQuote;
    String openDate, closeDate;
    String closeTime, openTime;
    String contractName;
    private float productZhangdie;
    private float productOpen;
    private float productClose;
    private float productHigh;
    private float productLow;
    private String org_2; //组织结构代码
    protected Context mContext;
    private String productNewDate;
    private KLine lkline;

    private Wave mWaveDrawable;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    int KLineType = 0;

    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;
    @BindView(R.id.rg_IndicatorsMKR)
    RadioGroup rgIndicatorsMKR;
    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;

    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;

    int ShowKLineOrMinute = 0;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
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

    private String mSymbol;

    private DataParse mData;
    private DataParse mData1;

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
    int mTime;
    SparseArray<String> stringSparseArray;
    MyYAxis axisLeftLine;
    MyXAxis xAxisLine;
    MyYAxis axisRightLine;

    int DTime;
    int oTime;
    int cTime;
    boolean isadd = false;

    Matrix reMatrix = new Matrix();
    /**
     * Holds the nine values of a 3x3 android.graphics.Matrix, in the layout Matrix.getValues uses.
     */
    float reMatrixData[] = new float[9];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set. Keeping it ahead of
        // setContentView is required, or the window throws once the content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Fullscreen flags are applied before the layout is inflated, so the first layout pass
        // already uses the full screen.
        setBaseConfig();
        setContentView(R.layout.aty_quotemarketlandspace);
        // Binding must follow setContentView. Every @BindView field is null before this call, and
        // initView relies on them.
        unBinder = ButterKnife.bind(this);
        this.mContext = this;
        // initView reads the Intent extras and wires the charts. initData runs after it, so it can
        // rely on the formats, parsers and listeners being ready.
        initView();
        initData();
    }

    protected void setBaseConfig() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initView() {
        stringSparseArray = new SparseArray<String>();
        // The percent pattern multiplies by 100 and keeps up to two decimals, e.g. 0.0512 becomes
        // "5.12%".
        productZhangdieperformat = new DecimalFormat("####.##%");
        // Rounds to a whole number with at least one digit, e.g. 0.4 becomes "0".
        numformat = new DecimalFormat("####0");
        // Indicator values show up to four decimals with no trailing zeros, e.g. 12.50000 becomes
        // "12.5".
        indicatorformat = new DecimalFormat("#####.####");

        //创建K线解析数据
        mData = new DataParse();
        // A second parser, kept apart from mData. Only mData is handed to the gesture listeners
        // below.
        mData1 = new DataParse();
        //从 Intent 获取产品行情
        mSymbol = getIntent().getStringExtra("symbol");
        // The "quote", "open", "preClose", "high" and "low" extras must be present and numeric.
        // Float.valueOf throws on a null or unparsable string, which ends onCreate.
        productQuote = Float.valueOf(getIntent().getStringExtra("quote"));
        productOpen = Float.valueOf(getIntent().getStringExtra("open"));
        productClose = Float.valueOf(getIntent().getStringExtra("preClose"));
        productHigh = Float.valueOf(getIntent().getStringExtra("high"));
        productLow = Float.valueOf(getIntent().getStringExtra("low"));
        // The change is measured against the previous close, not today's open, e.g. quote 10.5 and
        // preClose 10.0 give 0.5.
        productZhangdie = productQuote - productClose;
        productNewDate = getIntent().getStringExtra("newDate");

        contractName = getIntent().getStringExtra("contractName");
        org_2 = getIntent().getStringExtra("org");
        //选择粒度
        initrgKlineChoose();

        //均线选择
        initrgIndicatorsMEB();

        //技术指标选择
        initrgIndicatorsMKR();

        //初始化K线图
        initStockChart();
        // Matrix setup precedes the listeners so that any gesture handled afterwards finds it
        // initialised.
        initMatrix();
        initChartSelectedListener();
        // Gesture coupling comes last because it captures the chart views, the indicator text
        // views and mData. All of them must already exist.
        initChartGestureListener();
    }

    /**
     * set X axis label
     */
    private SparseArray<String> setXLabels() {
        // Keys are x-entry indices and values are "HH:mm" strings. Five labels split the session
        // into four equal quarters.
        SparseArray<String> labels = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date mDateStart = null;
        try {
            // openTime must be set and match "HH:mm" before this runs. On a ParseException,
            // mDateStart stays null.
            mDateStart = sdf.parse(openTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        labels.put(0, sdf.format(mDateStart.getTime()));
        // Each quarter is mTime * 15 entries wide and mTime * 15 minutes long. For example, with
        // mTime = 4 the labels sit at indices 0, 59, 119, 179 and 239, showing open, +60, +120,
        // +180 and +240 minutes. The "- 1" keeps the last label on the final entry, index 60 *
        // mTime - 1.
        labels.put(mTime * 15 - 1, sdf.format(mDateStart.getTime() + (mTime * 15 * 1000 * 60)));
        labels.put(mTime * 30 - 1, sdf.format(mDateStart.getTime() + (mTime * 30 * 1000 * 60)));
        labels.put(mTime * 45 - 1, sdf.format(mDateStart.getTime() + (mTime * 45 * 1000 * 60)));
        // The products are int arithmetic promoted to long only when added to getTime(). mTime *
        // 60 * 60000 stays within int range while mTime is below about 596.
        labels.put(mTime * 60 - 1, sdf.format(mDateStart.getTime() + (mTime * 60 * 1000 * 60)));
        return labels;
    }

    /**
     * get all minute count
     */
    private String[] getMinuteCount() {
        // The total slot count is 60 * mTime, matching the last label index + 1 in setXLabels. The
        // array elements are left null; only its length is used.
        int count = 60;
        String[] xValues = new String[count * mTime];
        return xValues;
    }

    /**
     * 设置图表联动手势监听
     */
    private void initChartGestureListener() {
        // Each of the six charts gets its own listener that drives the other five. The chart that
        // was touched is always the source and is never in its own target list. All six share the
        // same 18 value labels and the same mData, so a highlight or scroll on any chart updates
        // every indicator readout from one data set.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema, new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll, new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        // Adding a seventh chart requires listing it as a target in all six existing listeners and
        // giving it a listener of its own. Otherwise it will not follow, or will not drive, the
        // others.
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart, new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart}, new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));

    }
}
