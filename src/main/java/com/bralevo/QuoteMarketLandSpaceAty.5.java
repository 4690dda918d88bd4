package com.bralevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bralevo.api.JeApi;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import java.util.ArrayList;

import rx.Subscription;

/**
 * 行情-行情板块（横屏）
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;


    protected Context mContext;

    //分时轴线
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;

    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    LineData lineData;

    private KLine lkline;
    private DataParse mData;
    private DataParse mData1;

    private String mSymbol;

    //开市时间
    String openDate;
    //闭市时间
    String closeDate;
    //昨收价
    private float productClose;
    //实时价格
    private float productQuote;
    //实时价格的时间，更新时用于添加点
    private String productNewDate;
    //开市时间
    String openTime;
    //闭市时间
    String closeTime;

    //开市日期（日）
    int DTime;

    //收市时间（小时）
   int cTime;
    //开始时间（小时）
    int oTime;
    //交易总时长（小时）
    int mTime;

    SparseArray<String> stringSparseArray;



    int ShowKLineOrMinute = 0;  //0为显示分时


    /**
     * 刷新轮询分时
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        // Any earlier requests are cancelled first, so two responses cannot both build the chart.
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        // The full data is only fetched when the chart is empty; after that, new quotes are added
        // by addMinute.
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    if (timeSharingPlan.getCode() == 200) {
                        hideLoading();

                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();

                        // Takes characters 8–9 of the open time as the day of the month, which
                        // assumes the "yyyy-MM-dd HH:mm:ss" layout shown in addMinute; addMinute
                        // compares each quote's day with this one.
                        DTime = Integer.parseInt(openDate.substring(8,10));

                        openTime= openDate.substring(11, 16);
                        closeTime= closeDate.substring(11, 16);

                        cTime=Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1,closeDate.indexOf(":")));
                        oTime=Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1,openDate.indexOf(":")));
                        // The session is taken to cross midnight, so the day wrap adds 24. For
                        // example, opening at hour 6 and closing at hour 5 gives 5 - 6 + 24 = 23
                        // hours.
                        mTime=cTime-oTime+24;
                        // The x-axis labels depend on oTime, cTime and mTime, so they must be
                        // built after those three are parsed.
                        stringSparseArray =setXLabels();
                        // The average-line request is nested inside the success of the first one,
                        // so the price data and the axis fields are always ready when the chart is
                        // built.
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                            @Override
                            public void onSuccess(TimeSharingPlan plan) {
                                if (plan.getCode() == 200) {
                                    // The average line is optional; only a 200 response adds it.
                                    createLineDataSet(timeSharingPlan, plan, productClose);
                                } else {
                                    // On a failed average request the price line is still drawn,
                                    // just without the average.
                                    createLineDataSet(timeSharingPlan, null, productClose);
                                    _onError(new Error(plan.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                createLineDataSet(timeSharingPlan, null, productClose);
                            }
                        });
                    } else {
                        // A non-200 response goes through _onError so the toast shows and the
                        // loading view is hidden.
                        _onError(new Error(timeSharingPlan.getMsg()));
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




    /**
     * 解析分时图数据源
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan plan, float close) {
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
        // The line chart is only made visible in minute mode (0); in K-line mode it keeps whatever
        // visibility it already has.
        if (ShowKLineOrMinute==0){
            lineChart.setVisibility(View.VISIBLE);

        }

        //设置显示labels
        setMarkerView(mData);
        setShowLabels(stringSparseArray);

        // The left axis uses the price range and the right axis uses the percent range of the same
        // data, so both scales line up.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        // A dashed line at 0% on the right axis marks the previous close.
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

        // The price line is placed on the left, price-scaled axis.
        mLineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // create a dataset and give it a type
        LineDataSet mLineDataSet2 = null;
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
            mLineDataSet2.setHighlightEnabled(false);
            // The average line also uses the left axis, so it is drawn on the same price scale as
            // the price line.
            mLineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSets.add(mLineDataSet2);
        }

        // create a data object with the datasets
        lineData = new LineData(getMinuteCount(), lineDataSets);

        for (int i = 0; i < mData.getmDatas().size(); i++) {
            // Keys are minute indexes, and SparseArray returns them in ascending order, so the
            // entries are added left to right.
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
                // Before each new average point, the previous value is repeated at the same x.
                // This draws a step: flat up to the new minute, then vertical to the new value.
                // For example, points (3, 10.0) and (5, 10.2) become (3, 10.0), (5, 10.0), (5,
                // 10.2).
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
        lineChart.invalidate();
    }

    /**
     * 更新分时图
     */
    private void addMinute() {
        if (lineChart.getLineData() != null) {
            MinutesBean minuteData = new MinutesBean();
            //productNewDate:类似于2018-05-20 10:08:08
            String productNewDate1 = productNewDate;
            float productQuote1 = productQuote;
            // This is 0 when the quote falls on the opening day and non-zero once the session has
            // passed midnight.
            int startTime=Integer.parseInt(productNewDate1.substring(8,10))-DTime;
            int dateTime,min;
            dateTime=Integer.parseInt(productNewDate1.substring(productNewDate1.indexOf(" ")+1,productNewDate1.indexOf(":")));
            min=Integer.parseInt(productNewDate1.substring(14,16));
            int times;

            if (startTime==0){
                 // The x index is minutes since the open, counting from zero. With oTime 6, a
                 // quote at 10:08 gives (10 - 6) * 60 + 8 - 1 = 247.
                 times= (dateTime-oTime)*60+min-1;
            }else {
                // After midnight, 24 hours are added back. With oTime 6, a quote at 02:15 gives (2
                // - 6 + 24) * 60 + 15 - 1 = 1214.
                times=(dateTime-oTime+24)*60+min-1;
            }

            minuteData.time = productNewDate1.substring(11, 16);

            minuteData.price = productQuote1;

            // The change and percent are measured against the previous close. A price of 101
            // against a close of 100 gives a change of 1 and a percent of 0.01.
            minuteData.cha = minuteData.price - productClose;
            minuteData.percent = minuteData.cha / productClose;
            ILineDataSet dataSet = lineData.getDataSetByIndex(0);
            // Several quotes can fall in the same minute. The existing point for that minute is
            // replaced, so each x index holds at most one entry, showing the latest price.
            Entry entryHas = dataSet.getEntryForXIndex(times);//用于判断是不是已经有这个点，如果有就删除
            if (entryHas == null) {
                mData.getmDatas().put(times, minuteData);
                Entry entry = new Entry(minuteData.price, times);
                lineData.addEntry(entry, 0);
            } else {
                // The chart entry and the map entry are removed together, keeping the line and the
                // marker data in step.
                lineData.removeEntry(times, 0);
                mData.getmDatas().remove(times);
                mData.getmDatas().put(times, minuteData);
                Entry entry = new Entry(minuteData.price, times);
                lineData.addEntry(entry, 0);
            }
            // The chart must be told about the in-place change before it is redrawn, or it keeps
            // its old bounds.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * 刷新轮询K线
     */
    private void pollingKline(final int type) {
        // Same rule as the minute polling: cancel the earlier request, and only fetch when the
        // chart is empty.
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {
                    if (kLine.getCode() == 200) {
                        hideLoading();
                        // The raw K-line response is kept alongside the parsed data.
                        lkline = kLine;
                        createKlineDataSet(kLine, type);
                    } else {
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

    /**
     * 计算K线数据并显示
     */
    private void createKlineDataSet(KLine kLine, int type) {
        // The derived series must be calculated before the charts read them in setKlineData.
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
        // One marker view is shared by all three K-line charts, all bound to the same parsed data.
        combinedchartema.setMarker(markerView, data);
        combinedchartboll.setMarker(markerView, data);
    }


}
