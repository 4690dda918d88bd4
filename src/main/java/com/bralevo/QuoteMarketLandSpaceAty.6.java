package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {


    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    int ShowKLineOrMinute = 0;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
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
    @BindView(R.id.combined_rsi1)
    TextView combinedrsi1;
    @BindView(R.id.combined_rsi2)
    TextView combinedrsi2;
    @BindView(R.id.combined_rsi3)
    TextView combinedrsi3;

    DecimalFormat indicatorformat;

    /**
     * Builds all six charts (price with MA, price with EMA, price with BOLL, MACD, KDJ, RSI) from
     * one parsed data set and shows the latest indicator values. The data must hold at least one
     * entry, because index 0 and size() - 1 are read without a check. type is only passed on in
     * the event posted at the end.
     */
    private void setKlineData(DataParse mDataParse, int type) {
        setKlineMarkerView(mDataParse);
        // xVals carries the dates for the three price charts. xVals1 gets one empty label per
        // entry, so the MACD, KDJ and RSI charts keep the same x count as the price charts but
        // show no date labels.
        ArrayList<String> xVals = new ArrayList<>();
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

        // The KDJ and RSI charts each get a single placeholder candle with a one-label x axis of
        // their own (xVals_K). The candle is drawn in white so it does not show.
        ArrayList<CandleEntry> yVals_K = new ArrayList<>();//kdj图的占位蜡烛
        ArrayList<CandleEntry> yVals_rsi = new ArrayList<>();//rsi图的占位蜡烛
        ArrayList<String> xVals_K = new ArrayList<String>();//占位蜡烛的x轴


        //从list中解析出x,y轴的值
        for (int i = 0; i < mDataParse.getmKdatas().size(); i++) {
            // The key of the i-th K-line entry is used for two things: it is the x position of
            // every entry, and it is the index into each indicator list. Every indicator list must
            // therefore have an element at each key, or get(key) fails.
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
            // read from the same K-line element and cast from their own type to float.
            yVals_KLine.add(new CandleEntry(key, (float) mDataParse.getmKdatas().get(key).high, (float) mDataParse.getmKdatas().get(key).low, (float) mDataParse.getmKdatas().get(key).open, (float) mDataParse.getmKdatas().get(key).close));
        }
        // Index 0 is the first element of the KDJ list, not the first key. K, D and J all read
        // from the same element. All four candle values are the same K value, so the placeholder
        // is a flat candle at the level of the first K point.
        yVals_K.add(new CandleEntry(0, (float) mDataParse.getKdjDatas().get(0 ).Ks, (float) mDataParse.getKdjDatas().get(0).Ks, (float) mDataParse.getKdjDatas().get(0).Ks, (float) mDataParse.getKdjDatas().get(0).Ks));
        // This uses the same flat placeholder scheme as the KDJ candle, built from the first rsi1
        // value.
        yVals_rsi.add(new CandleEntry(0, (float) mDataParse.getRsiDatas().get(0 ).rsi1, (float) mDataParse.getRsiDatas().get(0).rsi1, (float) mDataParse.getRsiDatas().get(0).rsi1, (float) mDataParse.getRsiDatas().get(0).rsi1));
        xVals_K.add("");

        //设置k的蜡烛图颜色
        CandleDataSet set1 = new CandleDataSet(yVals_KLine, "KLINE");
        // Green marks a falling candle and red a rising one. Candles with open equal to close use
        // the neutral gray.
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
        // This later call overrides the setDrawValues(false) above, so the value that applies to
        // the K-line set is true.
        set1.setDrawValues(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // The one candledata object is reused by the MA, EMA and BOLL price charts, so a change to
        // set1 shows in all three.
        CandleData candledata = new CandleData(xVals, set1);

        //设置ma5的颜色,引用lineset
        LineDataSet lineSet5 = new LineDataSet(yVals_MA5, "MA5");
        // Only MA5 responds to highlight among the MA lines. The other three are set to false so a
        // touch makes a single highlight line, not four.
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
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(candledata);
        combinedData.setData(mLineData);
        // The scale limits are set after setData so they fit the number of entries just loaded.
        // culcMaxscale and culcMinscale take only the entry count.
        combinedchart.setData(combinedData);
        //设置x轴缩放的最大、最小倍数

        ViewPortHandler mViewPortHandler = combinedchart.getViewPortHandler();
        mViewPortHandler.setMaximumScaleX(culcMaxscale(xVals.size()));
        mViewPortHandler.setMinimumScaleX(culcMinscale(xVals.size()));


        //准备macd数据
        BarDataSet bardataset = new BarDataSet(yVals_MACD, "MACD");
        bardataset.setHighlightEnabled(false);
        bardataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        bardataset.setDrawValues(false);
        // The MACD bars and the DIF/DEA lines use the empty-label axis xVals1. Keep its size equal
        // to xVals, or the x indexes will stop lining up with the price charts.
        BarData BarData = new BarData(xVals1, bardataset);
        LineDataSet line1=new LineDataSet(yVals_DIF,"DIF");
        line1.setLineWidth(1f);
        line1.setHighlightEnabled(true);
        // DIF draws only the vertical highlight line, so a touch marks the time position without a
        // horizontal line across the MACD values.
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
        LineData LineData = new LineData(xVals1, lineSet);
        CombinedData combinedData1 = new CombinedData(xVals1);
        combinedData1.setData(BarData);
        combinedData1.setData(LineData);
        macdCombinedChart.setData(combinedData1);
        ViewPortHandler mViewPortHandler1 = macdCombinedChart.getViewPortHandler();
        mViewPortHandler1.setMaximumScaleX(culcMaxscale(xVals1.size()));
        mViewPortHandler1.setMinimumScaleX(culcMinscale(xVals1.size()));


        //設置ema的颜色,引用lineset
        LineDataSet emaSet1 = new LineDataSet(yVals_EMA1, "EMA1");
        emaSet1.setHighlightEnabled(true);
        emaSet1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        emaSet1.setDrawValues(false);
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
        CombinedData combinedData2 = new CombinedData(xVals);
        // The EMA chart reuses the same candle data as the main chart and lays the EMA lines over
        // it.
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
        // MB is the only BOLL line with highlight on, so a touch makes a single highlight line.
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
        set3.setDecreasingColor(Color.WHITE);
        set3.setIncreasingColor(Color.WHITE);

        set3.setHighlightEnabled(false);
        set3.setShadowColorSameAsCandle(true);
        set3.setNeutralColor(Color.WHITE);
        set3.setDrawValues(false);
        // The bar space and shadow settings match the K-line placeholder style. The candle stays
        // hidden anyway, since every colour is white.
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

        // On this chart the line data is set before the placeholder candle data. The MA, EMA and
        // BOLL charts use the reverse order.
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

        // The combined indicator layout is made visible only when ShowKLineOrMinute is 1. No
        // branch here hides it again.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        // setOffset runs after all six charts have their data. The moveViewToX calls that follow
        // scroll each chart to the last index, size() - 1. For example, with 100 entries each
        // chart scrolls to x = 99, which shows the newest bar.
        setOffset();
        combinedchart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mDataParse.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mDataParse.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mDataParse.getmKdatas().size() - 1);


        //初始化数据指示
        combinedma5.setText("MA5:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mDataParse.getmaDatas().get(mDataParse.getmaDatas().size() - 1).ma60));
        // The numbers in these label texts are fixed strings. They are not read from the data.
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



        // invalidate is called last, after data, scale, offset and scroll are all set, so each
        // chart redraws once with its final state.
        combinedchart.invalidate();//重新渲染图形
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // The event is posted only after every chart has been filled and redrawn. It carries the
        // type value that was passed in.
        VVEvents.AddLastAtyKlineData events = new VVEvents.AddLastAtyKlineData();
        events.type = type;
        EventBus.getDefault().post(events);
    }




}
