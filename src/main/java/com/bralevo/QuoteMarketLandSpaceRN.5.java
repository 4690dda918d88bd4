package com.bralevo;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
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

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout>  {

    protected Context mContext;

    private String mSymbol;

    int mTime;
    int oTime;
    int cTime;
    String openDate;
    String closeDate;
    String openTime;
    String closeTime;
    int DTime;
    private float productClose;
    private DataParse mData;
    private DataParse mData1;
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    private String productNewDate;
    private float productQuote;
    private KLine lkline;
    private MyLineChart lineChart;
    LineData lineData;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    SparseArray<String> stringSparseArray;
    int ShowKLineOrMinute = 0;

    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;

    private void pollingMinute() {
        // A chart that already holds data is not fetched again. Only the first call with no line
        // data starts the request, and it cancels any earlier request before starting.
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
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();//第一条分时的时间
                        closeDate = timeSharingPlan.getData().getClose();//最后一条分时的时间
                        // The date strings are read by fixed positions: day at characters 8-9,
                        // hour and minute at 11-15, with a space before the hour and a colon after
                        // it. A string shorter than 16 characters or missing these separators
                        // throws here.
                        DTime = Integer.parseInt(openDate.substring(8, 10));//获取第一条数据的日
                        openTime = openDate.substring(11, 16);//获取第一条分时的小时和分钟
                        closeTime = closeDate.substring(11, 16);//获取最后一条分时的小时和分钟
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));//获取最后一条分时的小时
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));//获取第一条分时的小时
                        // Number of hours the session spans, assuming the close falls on the next
                        // calendar day. Example: open hour 21, close hour 20 gives 20-21+24 = 23.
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
                                    _onError(new Error(timeSharingPlan1.getMsg()));
                                }
                            }

                            @Override
                            public void _onError(Throwable e) {
                                super._onError(e);
                                // A failed average request also falls back to drawing only the
                                // price line.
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
        // The minute chart is only shown when the minute view is the selected mode, which is 0.
        // Its data is refreshed either way.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }

        setMarkerView(data);
        setShowLabels(stringSparseArray);
        axisLeftLine.setAxisMinValue(data.getMin());
        axisLeftLine.setAxisMaxValue(data.getMax());

        axisRightLine.setAxisMinValue(data.getPercentMin());
        axisRightLine.setAxisMaxValue(data.getPercentMax());

        // This limit line marks 0% change on the right axis, which matches the previous close on
        // the left axis.
        LimitLine ll = new LimitLine(0f);//数值0在改变的时候，对应的基准线的值也改变
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        ll.enableDashedLine(10f, 10f, 0f);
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

        // The x range is fixed to the full session length from getMinuteCount, so the line only
        // fills part of the width until the session ends.
        lineData = new LineData(getMinuteCount(), lineDataSets);//分时数据
        for (int i = 0; i < data.getmDatas().size(); i++) {
            int index = data.getmDatas().keyAt(i);
            MinutesBean minuteBean = data.getmDatas().get(index);
            // The key in the sparse array is the minute index, and it becomes the entry's x
            // position.
            Entry entry = new Entry(minuteBean.price, index);
            lineData.addEntry(entry, 0);
        }

        if (data1 != null) {
            for (int i = 0; i < data1.getmDatas().size(); i++) {
                int index = data1.getmDatas().keyAt(i);
                MinutesBean minuteBean = data1.getmDatas().get(index);
                // Before each average point after the first, the previous average value is
                // repeated at the current index. This draws the average as steps: flat until the
                // minute, then a jump.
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
        lineChart.setData(lineData);//渲染数据
        lineChart.invalidate();
    }

    /**
     * 根据最新报价更新分时数据
     */
    private void addMinute() {
        // Updates from quotes only apply once the first full minute load has built lineData.
        // Before that the quote is dropped.
        if (lineChart.getLineData() == null) {
            return;
        }
        MinutesBean minutesBean = new MinutesBean();
        String s = productNewDate;
        float price = productQuote;
        int time1 = Integer.parseInt(s.substring(8, 10));
        int time = Integer.parseInt(s.substring(s.indexOf(" ") + 1, s.indexOf(":")));
        int jm = Integer.parseInt(s.substring(14, 16));
        int jh;
        // DTime holds the day of the first point. A quote on a later day has crossed midnight, so
        // 24 is added to the hour difference to keep the index growing past the day boundary.
        if (DTime - time1 == 0) {
            jh = time - oTime;
        } else {
            jh = (time - oTime) + 24;
        }
        // Minute slot on the chart's x axis, counted from the hour of the first point. Example:
        // first point at 21:xx on the same day and a quote at 23:05 gives jh = 2, so index =
        // 2*60+5-1 = 124. The -1 makes minute 1 of the first hour land on slot 0.
        int index = jh * 60 + jm - 1;
        minutesBean.time = s.substring(11, 16);
        minutesBean.price = price;
        minutesBean.cha = minutesBean.price - productClose;
        minutesBean.percent = minutesBean.cha / productClose;
        //同一分钟内的数据index相同，所以以index作为key存放，已存在时用最新数据替换
        ILineDataSet dataset = lineData.getDataSetByIndex(0);
        // Quotes within one minute share an index, so an existing entry at that index is replaced
        // instead of a second point being added for the same x.
        if (dataset.getEntryForXIndex(index) == null) {
            mData.getmDatas().put(index, minutesBean);
            Entry entry = new Entry(minutesBean.price, index);
            lineData.addEntry(entry, 0);//加入分时的点或者数据
        } else {
            // The chart entry and the entry in mData are both removed before the new one is put,
            // so the chart and mData keep one point per minute index.
            lineData.removeEntry(index, 0);
            mData.getmDatas().remove(index);
            mData.getmDatas().put(index, minutesBean);
            Entry entry = new Entry(minutesBean.price, index);
            lineData.addEntry(entry, 0);
        }

        lineChart.notifyDataSetChanged();
        lineChart.invalidate();//渲染和刷新
    }

    private void pollingKline(final int period) {
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        // Candles are fetched only while the chart has no data. Changing period needs the chart
        // data cleared first, or no request is sent.
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(period, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {

                    if (kLine.getCode() == 200) {
                        hideLoading();
                        // The last successful response is kept in lkline.
                        lkline = kLine;
                        createKlineDataSet(kLine, period);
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

    private void createKlineDataSet(KLine kLine, int period) {
        mData.calculate(kLine);
        setKlineData(mData, period);
    }

    private void setKlineMarkerView(DataParse mData) {
        MyCombinedMarkerView myCombinedMarkerView = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        // The three combined charts share one marker view instance and the same parsed data.
        combinedchart.setMarker(myCombinedMarkerView, mData);
        combinedchartema.setMarker(myCombinedMarkerView, mData);
        combinedchartboll.setMarker(myCombinedMarkerView, mData);
    }

}
