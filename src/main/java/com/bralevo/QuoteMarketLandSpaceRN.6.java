package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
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
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    private CombinedChart macdCombinedChart;
    private TextView combinedd;
    private TextView combinedj;
    private TextView combineddea;
    private TextView combineddif;
    private TextView combineddn;
    private TextView combinedema1;
    private TextView combinedema2;
    private TextView combinedk;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma5;
    private TextView combinedma60;
    private TextView combinedmacd;
    private TextView combinedmb;
    private TextView combinedrsi1;
    private TextView combinedrsi2;
    private TextView combinedrsi3;
    private TextView combinedup;
    private MyCombinedChart combinedchart;
    int ShowKLineOrMinute = 0;
    private MyCombinedChart combinedchartboll;
    private MyCombinedChart combinedchartema;
    private RelativeLayout combinedLL;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;

    protected Context mContext;
    DecimalFormat indicatorformat ;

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
        // Each key j from the K-line sparse collection is used both as the x position and as the
        // index into every indicator collection, so each of those must hold an entry at every key
        // or get(j) fails.
        for (int i = 0; i < datas.getmKdatas().size(); i++) {
            // Keys, not positions, become x values, so gaps in the keys leave gaps on the x axis
            // while xValues and mDates still grow by one per entry.
            int j = datas.getmKdatas().keyAt(i);
            mDates.add(datas.getmKdatas().get(j).date);
            // One blank label per candle keeps the label count equal to mDates, so the unlabeled
            // sub-charts line up point for point with the main chart.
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
            // The CandleEntry argument order is x, high, low, open, close.
            yVals.add(new CandleEntry(j, datas.getmKdatas().get(j).high, datas.getmKdatas().get(j).low, datas.getmKdatas().get(j).open, datas.getmKdatas().get(j).close));

        }
        // This adds a single candle at x 0 whose high, low, open and close are all the first K
        // value, so it has zero height. It reads index 0 directly, so an empty KDJ collection
        // throws here.
        yVals2.add(new CandleEntry(0, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks, datas.getKdjDatas().get(0).Ks));
        // This is the same zero-height single candle for the RSI chart, built from the first rsi1
        // value.
        yVals3.add(new CandleEntry(0, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1, datas.getRsiDatas().get(0).rsi1));
        xValues2.add("");

        // 创建k线图所需要的数据集
        CandleDataSet candleDataSet = new CandleDataSet(yVals, "KLINE");
        // Falling candles are green and rising ones red.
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

        candleDataSet.setDrawValues(true);
        // 线条的绘制位置
        candleDataSet.setAxisDependency(AxisDependency.LEFT);

        // This one CandleData object is shared by the main, EMA and BOLL charts, so any style
        // change to candleDataSet shows on all three.
        CandleData candleData = new CandleData(mDates, candleDataSet);

        // 创建MA均线图所需要的数据集--------------------------------------------------------------------------
        LineDataSet ma5DataSet = new LineDataSet(ma5List, "MA5");
        // MA5 is the only MA line with highlight on, which gives the main chart one highlight and
        // marker source alongside the candles.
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
        // The MA lines use mDates as labels so they share the candle chart's x axis.
        LineData maLineData = new LineData(mDates, lineDataSets);

        // 创建CombinedChart所需要的数据集
        CombinedData data = new CombinedData(mDates);
        data.setData(candleData);
        data.setData(maLineData);
        // Data is attached before the viewport limits are set, and the limits are computed from
        // the number of points just loaded.
        combinedchart.setData(data);
        ViewPortHandler vp= combinedchart.getViewPortHandler();
        // The maximum and minimum zoom come from the point count, so the allowed zoom range
        // changes with the data length.
        vp.setMaximumScaleX(culcMaxscale(mDates.size()));
        vp.setMinimumScaleX(culcMinscale(mDates.size()));
        //MACD
        BarDataSet barDataSet = new BarDataSet(macdList, "MACD");
        barDataSet.setHighlightEnabled(false);//关闭高亮比线
        barDataSet.setAxisDependency(AxisDependency.LEFT);
        barDataSet.setDrawValues(false);
        // The MACD, KDJ and RSI charts label with xValues, which is blank but the same length as
        // mDates.
        BarData barLineData = new BarData(xValues, barDataSet);

        LineDataSet difLineDataSet = new LineDataSet(difList, "DIF");
        difLineDataSet.setLineWidth(1f);
        // DIF carries the MACD chart's highlight. Its horizontal highlight line is turned off, so
        // only the vertical one shows.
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

        // MACD bars and the DIF/DEA lines share one CombinedData, so both draw against the same
        // left axis.
        CombinedData data1 = new CombinedData(xValues);
        data1.setData(barLineData);
        data1.setData(macdLineData);
        macdCombinedChart.setData(data1);
        ViewPortHandler vp1= macdCombinedChart.getViewPortHandler();
        // The zoom limits use the same count as the main chart because xValues and mDates have
        // equal length.
        vp1.setMaximumScaleX(culcMaxscale(xValues.size()));
        vp1.setMinimumScaleX(culcMinscale(xValues.size()));

        //EMA
        LineDataSet ema1DataSet = new LineDataSet(ema1List, "EMA1");
        ema1DataSet.setHighlightEnabled(true);
        ema1DataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));// 高亮线的颜色
        ema1DataSet.setDrawValues(false);// 关闭蜡烛图对应的数值
        // EMA1 and EMA2 reuse the ma5 and ma10 colors.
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
        // The shared candleData is reused under the EMA lines.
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
        // MB is the BOLL chart's only highlighted line.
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
        // The shared candleData is reused again under the BOLL bands.
        cdboll.setData(candleData);
        cdboll.setData(linePoolBoll);
        combinedchartboll.setData(cdboll);
        ViewPortHandler vp3 = combinedchartboll.getViewPortHandler();
        vp3.setMaximumScaleX(culcMaxscale(mDates.size()));
        vp3.setMinimumScaleX(culcMinscale(mDates.size()));
        //KDJ
        CandleDataSet kdjCandleDataSet = new CandleDataSet(yVals2, "KDJLINE");
        // All KDJ candle colors are white.
        kdjCandleDataSet.setDecreasingColor(Color.WHITE);// 设置跌的颜色
        kdjCandleDataSet.setIncreasingColor(Color.WHITE);// 设置涨的颜色
        // 指示器线的设置
        kdjCandleDataSet.setHighlightEnabled(false);// false 不突出
        kdjCandleDataSet.setShadowColorSameAsCandle(true); // shadow and candle have same color?
        kdjCandleDataSet.setNeutralColor(Color.WHITE);
        kdjCandleDataSet.setDrawValues(false);
        // The bar space sets how much of each x slot is left empty, and so the candle body width.
        kdjCandleDataSet.setBarSpace(0.1F);// 决定蜡烛的宽度
        kdjCandleDataSet.setShadowWidth(1F);// 决定中间的宽度

        kdjCandleDataSet.setAxisDependency(AxisDependency.LEFT);

        // This uses the one-label xValues2, matching the single entry in yVals2.
        CandleData kdjCandleData = new CandleData(xValues2, kdjCandleDataSet);


        LineDataSet kDataSet = new LineDataSet(kList, "K");
        // K carries the KDJ chart's highlight, with only the vertical highlight line drawn.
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
        // KDJ lines use the blank xValues labels, so they align by index with the other charts.
        LineData kdjLine = new LineData(xValues, lineDataSets4);
        // 创建CombinedChart所需要的数据集
        CombinedData kdjcdata = new CombinedData(xValues);
        // Line data is set before the candle data. CombinedData keeps each kind in its own slot,
        // so this order does not replace either one.
        kdjcdata.setData(kdjLine);
        kdjcdata.setData(kdjCandleData);
        kdjCombinedChart.setData(kdjcdata);
        ViewPortHandler vp4 = kdjCombinedChart.getViewPortHandler();
        vp4.setMaximumScaleX(culcMaxscale(xValues.size()));
        vp4.setMinimumScaleX(culcMinscale(xValues.size()));

        //RSI
        CandleDataSet rsiCandleDataSet = new CandleDataSet(yVals3, "RSILINE");
        // The RSI candle is styled the same way as the KDJ one: white and flat.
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
        // RSI1 carries the RSI chart's highlight, with only the vertical highlight line drawn.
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

        // The container is made visible only when the mode flag is 1. For any other value its
        // visibility is left as it was.
        if (ShowKLineOrMinute == 1){
            combinedLL.setVisibility(View.VISIBLE);
        }

        // Offsets are applied only after every chart has its data, so all charts are measured with
        // their final content.
        setOffset();//让整体图出来以后，做一些偏移操作

        //for 显示框内指标数据
        combinedchart.moveViewToX(datas.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(datas.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(datas.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(datas.getmKdatas().size() - 1);
        // The text readouts always show the last element of each indicator collection, so an empty
        // collection throws here.
        combinedma5.setText("MA5:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:"+indicatorformat.format(datas.getmaDatas().get(datas.getmaDatas().size() - 1).ma60));
        // The labels EMA12, EMA26, RSI6, RSI12 and RSI24 are fixed strings. They are not read from
        // the data.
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
        // Every chart is redrawn after its data, zoom limits and scroll position are all set.
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // Listeners are told only after all six charts are updated. The event carries the type
        // passed in.
        VVEvents.AddLastAtyKlineData addLastAtyKlineData = new VVEvents.AddLastAtyKlineData();
        addLastAtyKlineData.type = type;
        EventBus.getDefault().post(addLastAtyKlineData);

    }

}
