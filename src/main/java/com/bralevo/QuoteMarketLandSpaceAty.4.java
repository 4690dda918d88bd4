package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.data.LineData;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 行情K线页面横屏
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    @BindView(R.id.tv_preClose)
    TextView tvPreClose;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;
    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;
    @BindView(R.id.ll_ma)
    LinearLayout llMa;
    @BindView(R.id.ll_ema)
    LinearLayout llEma;
    @BindView(R.id.ll_boll)
    LinearLayout llBoll;
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    DecimalFormat numformat;
    DecimalFormat productZhangdieperformat;
    /**
     * 开市时间
     */
    String openTime;
    /**
     * DTime is the day of month from openDate. cTime and oTime are the hours from closeDate and
     * openDate.
     */
    int DTime;
    int cTime;
    int oTime;
    /**
     * 闭市时间
     */
    String closeTime;
    /**
     * 分时图接口返回的开市、闭市日期时间
     */
    String openDate;
    String closeDate;
    /**
     * 从接口获取的组id
     */
    private String org_2;
    /**
     * 商品收盘价
     */
    private float productClose;
    /**
     * 商品开盘价
     */
    private float productOpen;
    /**
     * 商品最高价
     */
    private float productHigh;
    /**
     * 商品最低价
     */
    private float productLow;
    /**
     * 商品现价
     */
    private float productQuote;
    /**
     * 商品涨跌
     */
    private float productZhangdie;
    /**
     * 商品名称
     */
    String contractName;
    /**
     * 商品代码
     */
    private String mSymbol;
    /**
     * 图标动画
     */
    private Wave mWaveDrawable;

    /**
     * subscriptionMinute holds the time-sharing plan request and subscriptionMinute1 the
     * average-line request that runs after it.
     */
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;

    SparseArray<String> stringSparseArray;
    LineData lineData;
    int mTime;
    /**
     * 0-分时图，1-K线图
     */
    int ShowKLineOrMinute = 0;
    /**
     * 0-分时图，其余为所选K线周期的类型
     */
    int KLineType = 0;

    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Exactly one of the MA, EMA and BOLL legend rows is visible at a time. INVISIBLE
                // keeps their space in the layout, so the chart does not shift when the selection
                // changes.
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

    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    // The number after each id is the period type passed to pollingKline and
                    // stored in KLineType. Each switch clears the minute and K-line data and hides
                    // both charts before polling starts.
                    case R.id.rb_OneMinute: //7
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        // Must be set before polling so that data arriving later is handled as
                        // K-line data.
                        ShowKLineOrMinute = 1;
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
                    // Time-sharing skips MatrixRefresh and reloads through changeMinuteData
                    // instead of pollingKline. KLineType 0 marks this mode.
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        MatrixReset();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 0;
                        changeMinuteData();
                        KLineType = 0;
                        break;
                }
            }
        });
    }

    /**
     * Shows the cached quote first and registers with EventBus once, since a second register would
     * throw. Minute polling starts last.
     */
    protected void initData() {
        mWaveDrawable = new Wave();
        // The loading icon needs bounds, because setCompoundDrawables uses the drawable's own
        // bounds to draw it.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        setFirstData();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pollingMinute();
    }

    /**
     * Fills the header from the fields set before this call. Rising prices are shown in red,
     * falling in green, and unchanged in black.
     */
    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            tvCurrentPrice.setText(String.valueOf(productQuote));
            tvPreClose.setText("昨收：" + productClose);
            tvOpen.setText("今开：" + productOpen);
            tvHigh.setText("最高：" + productHigh);
            tvLow.setText("最低：" + productLow);
            // For the "ebuy" group the change is multiplied by 10000. For example, a price
            // difference of 0.0012 is shown as 12.
            if (org_2.equals("ebuy")) {
                if(productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    // The percentage is the change divided by the previous close. A previous close
                    // of 0 gives Infinity or NaN, and the division does not throw.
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
        // Clear only when the chart already holds data. The clear leaves getLineData() null, so
        // the fetch below runs again. On the first call lineData is still unset, which is why the
        // chart is asked before lineData is touched.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();

        // Cancel both earlier requests before starting new ones, so a late reply from a previous
        // switch cannot draw over the fresh chart.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        // Data is fetched only when the chart is empty. If a chart that was not cleared still has
        // data, nothing is requested.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(final TimeSharingPlan timeSharingPlan) {
                    hideLoading();
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // The date strings are cut at fixed positions, so they must look like
                        // "yyyy-MM-dd HH:mm...". Characters 8-10 give the day, 11-16 give "HH:mm".
                        // A shorter string throws StringIndexOutOfBoundsException, and it is not
                        // caught here.
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        // Takes the hour between the first space and the first colon. For example,
                        // "2000-01-01 06:00:00" gives 6.
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        // The session is taken to cross midnight. For example, opening at 6 and
                        // closing at 5 gives 5 - 6 + 24 = 23 hours. A session inside one day would
                        // come out longer than 24.
                        mTime = cTime - oTime + 24;
                        // The old labels are cleared first, then replaced by a new array.
                        // stringSparseArray must be non-null here or this line throws.
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();
                        // The average line is fetched only after the plan succeeds, because
                        // createLineDataSet needs the plan's data. Every outcome of the second
                        // request still draws the chart, with a null average when that request
                        // fails.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                if (timeSharingPlan1.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    // Reports the message through the error path. _onError then
                                    // draws the chart a second time with no average line.
                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable throwable) {
                                super._onError(throwable);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        // A non-200 code is sent to _onError, which hides the loading indicator.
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

}
