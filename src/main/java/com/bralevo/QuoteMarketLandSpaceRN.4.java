package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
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
 * React Native view manager for the landscape quote screen: a header of price fields and one chart
 * area that shows either the time-sharing line or a K-line picked by rgKlineChoose.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {
    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    protected Context mContext;

    private RadioGroup rgKlineChoose;
    private RadioGroup rgIndicatorsMEB;

    private RelativeLayout combinedLL;

    private TextView tvProductName;
    private TextView tvCurrentPrice;
    private TextView tvUpDown;
    private TextView tvUpDownPercent;
    private TextView tvPreClose;
    private TextView tvOpen;
    private TextView tvHigh;
    private TextView tvLow;
    private TextView tvLoading;

    private LinearLayout llMa, llEma, llBoll;


    private Wave mWaveDrawable;


    ///////////////////////////////////////////////////////////////////////////
    // data
    ///////////////////////////////////////////////////////////////////////////
    private String org_2;
    private String mSymbol;

    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;


    private float productClose, productHigh, productLow, productOpen, productQuote, productZhangdie;
    DecimalFormat numformat;
    DecimalFormat productZhangdieperformat;

    String openDate, closeDate, openTime, closeTime, contractName;
    int mTime, DTime, cTime, oTime;

    SparseArray<String> stringSparseArray;

    ///////////////////////////////////////////////////////////////////////////
    // kchart
    ///////////////////////////////////////////////////////////////////////////

    int ShowKLineOrMinute = 0;


    private MyLineChart lineChart;



    LineData lineData;

    int KLineType = 0;








    /**
     * Shows exactly one indicator legend row, MA, EMA or BOLL, for the checked button. The rows
     * are hidden as INVISIBLE, so they keep their layout space.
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
     * Each choice first clears the minute data, resets the chart matrix and K-line, and hides both
     * charts. It then records the mode: 0 for time-sharing and 1 for K-line.
     */
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        MatrixReset();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 0;
                        // Time-sharing skips MatrixRefresh, unlike every K-line case.
                        changeMinuteData();
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();

                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // The request code sent to pollingKline is also stored in KLineType. The
                        // code values for the chart periods are 7, 2, 3, 4, 5, 6 and 9, so they do
                        // not run in period order.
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
        // Sets an 80x80 wave animation as the left drawable of the loading label.
        mWaveDrawable = new Wave();
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);
        setFirstData();
        // The guard stops a second initData call from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The time-sharing view is the default, matching ShowKLineOrMinute = 0 and KLineType = 0.
        pollingMinute();
    }

    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            // Keeps up to four decimals and drops trailing zeros. Example: 12.5 prints as "12.5"
            // and 3.14159 as "3.1416".
            DecimalFormat fnum = new DecimalFormat("#####.####");
            tvCurrentPrice.setText(fnum.format(productQuote));
            tvPreClose.setText("昨收：" + fnum.format(productClose));
            tvOpen.setText("今开：" + fnum.format(productOpen));
            tvHigh.setText("最高：" + fnum.format(productHigh));
            tvLow.setText("最低：" + fnum.format(productLow));

            // For "ebuy", the price change is shown multiplied by 10000. Example: quote 1.2345 and
            // close 1.2340 give 5. All other values of org_2 show the raw difference. org_2 must
            // be non-null, or the catch below swallows the error and the header stays part-filled.
            if (org_2.equals("ebuy")) {
                // The sign of productZhangdie sets the color and the "+" prefix: red when
                // positive, green when negative, black when zero. The percent is productZhangdie /
                // productClose, so a close of 0 shows infinity or NaN.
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

    private void changeMinuteData() {


        // On every switch back to time-sharing, empties the old data and resets the chart, so the
        // getLineData read below should yield null and the fetch that follows runs. If the chart
        // still held data, no request would be made.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        lineData = lineChart.getLineData();
        // Cancels both in-flight minute requests first, so a late reply from an earlier selection
        // cannot draw over the new one.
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
                    hideLoading();
                    if (timeSharingPlan.getCode() == 200) {
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        // The fixed offsets expect the text to look like "yyyy-MM-dd HH:mm...".
                        // Characters 8-9 are the day, 11-15 are HH:mm, and the hour runs from the
                        // first space to the first colon. A shorter or differently shaped string
                        // makes substring or parseInt throw inside onSuccess.
                        DTime = Integer.parseInt(openDate.substring(8, 10));
                        openTime = openDate.substring(11, 16);
                        closeTime = closeDate.substring(11, 16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                        // Counts the trading hours across midnight. Example: open 06:00 and close
                        // 05:00 next day give oTime 6, cTime 5 and mTime 5 - 6 + 24 = 23. A
                        // session that opens and closes on the same day would come out 24 hours
                        // too long.
                        mTime = cTime - oTime + 24;

                        // Clears the old labels before swapping in the array from setXLabels. This
                        // assumes stringSparseArray was already set, or clear() throws.
                        stringSparseArray.clear();
                        stringSparseArray = setXLabels();


                        // The average line is fetched only after the plan has succeeded, because
                        // its axis labels and hour span come from the plan. If the average request
                        // fails, the plan is still drawn without it.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan timeSharingAVG) {
                                if (timeSharingAVG.getCode() == 200) {
                                    createLineDataSet(timeSharingPlan, timeSharingAVG, productClose);
                                } else {
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    // Routes the failure through the error handler, which draws
                                    // the plan alone a second time after the line above.
                                    // createLineDataSet therefore runs twice in this branch.
                                    _onError(new Error(timeSharingAVG.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        // A response with a non-200 code takes the same path as a network error.
                        // That clears the loading indicator and fetches nothing else.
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

}
