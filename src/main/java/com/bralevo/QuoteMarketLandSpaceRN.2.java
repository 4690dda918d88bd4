package com.bralevo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;

import java.text.DecimalFormat;

/**
 * A React Native view manager whose root view is a RelativeLayout. It holds six stacked charts:
 * three price charts (MA, EMA, Bollinger) and three indicator charts (MACD, KDJ, RSI). Touching a
 * bar on any of them syncs the highlight and the value labels across all of them.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    /**
     * The three price charts use MyCombinedChart. The three indicator charts below use the library
     * CombinedChart. All six must share the same x index space, because a selection on one is
     * replayed by index on the others.
     */
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    private CombinedChart macdCombinedChart;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    /**
     * The source of all indicator values shown in the labels. It must be filled before any chart
     * can be touched, since every listener reads from it with no null check.
     */
    private DataParse mData;
    /**
     * One label per indicator value. Each label is rewritten with a fixed prefix plus the value
     * formatted by indicatorformat.
     */
    private TextView combinedma5;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma60;
    private TextView combinedema1;
    private TextView combinedema2;
    private TextView combinedup;
    private TextView combinedmb;
    private TextView combineddn;
    private TextView combineddif;
    private TextView combineddea;
    private TextView combinedmacd;
    private TextView combinedk;
    private TextView combinedd;
    private TextView combinedj;
    private TextView combinedrsi1;
    private TextView combinedrsi2;
    private TextView combinedrsi3;

    /**
     * Used to format every label value. It must be assigned before the first selection event, or
     * formatting throws NullPointerException.
     */
    DecimalFormat indicatorformat;


    // Selecting a point on one chart highlights the same x index on the other charts
    // and refreshes all indicator labels for that index.
    private void initChartSelectedListener() {
        // The MA, EMA and Bollinger listeners are identical copies. A change to the label set or
        // the format must be made in all six listeners, or the labels will differ depending on
        // which chart was touched.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // A price chart selection pushes the same x index to the MACD, KDJ and RSI charts
                // only. The other two price charts are not highlighted from here.
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                // Every indicator list from mData is read at the selected x index. Each list must
                // therefore have at least as many items as the chart has x values. A shorter list
                // makes get() throw IndexOutOfBoundsException inside the touch callback. The lists
                // hold untyped items, so each read is cast to its bean type, and an item of
                // another type throws ClassCastException.
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                // The EMA labels read ema1 and ema2 under the captions EMA12 and EMA26. The
                // captions are fixed text, so they stay the same if the bean fields hold other
                // periods.
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                // The Bollinger labels show up, mb and dn from the same bean at the same index.
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                // The MACD labels read the DIFs, DEAs and MACDs fields of one MacdBean.
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                // The KDJ labels read Ks, Ds and Js from one KDJBean.
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                // The RSI labels read rsi1, rsi2 and rsi3 under the captions RSI6, RSI12 and
                // RSI24.
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            // Clearing the selection leaves the labels and the other charts' highlights as they
            // were. They keep showing the last selected bar.
            @Override
            public void onNothingSelected() {

            }
        });

        // The same as the MA chart listener: it syncs the lower three charts and refreshes all
        // labels.
        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The same as the MA chart listener. A touch here does not re-highlight the MA or EMA
        // charts.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The MACD, KDJ and RSI listeners mirror the price chart listeners. They push the selected
        // x index to the three price charts and rewrite the same nineteen labels. Whichever chart
        // was touched, the labels always show one bar's values.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The MA and EMA price charts get data set index 0 here, matching what the lower
                // charts receive from them.
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                // The Bollinger price chart is highlighted with data set index 1, while every
                // other chart receives index 0. The x index is what lines the charts up. The data
                // set index chooses which set inside the combined data gets the highlight marker,
                // so changing it moves the marker to a different layer of that chart.
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The same as the MACD listener: it syncs the three price charts and refreshes all labels.
        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The same as the MACD listener. The Bollinger chart again receives data set index 1.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(h.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(h.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(h.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(h.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(h.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(h.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(h.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


}
