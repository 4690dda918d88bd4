package com.bralevo;

import android.annotation.SuppressLint;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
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
 * Suppresses the lint warning for an activity that is not registered in the manifest.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity  {

        /**
         * Shared by every label below; must be assigned before any chart selection fires, since
         * the listeners call format on it without a check.
         */
        DecimalFormat indicatorformat;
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
        /**
         * The three MyCombinedChart fields are the price-area charts, and the three CombinedChart
         * fields are the lower indicator charts; the listeners below use that split to decide
         * which charts to highlight.
         */
        @BindView(R.id.combinedchart)
        MyCombinedChart combinedchart;

        /**
         * Holds the per-index indicator lists read by every listener; its lists are read on each
         * selection, not copied, so replacing the data must keep every list aligned to the same x
         * positions as the charts.
         */
        private DataParse mData;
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

        /**
         * Keeps the highlight of the linked charts and the indicator labels in step with the
         * x index selected on any one chart.
         */
        private void initChartSelectedListener() {
                // Each chart gets its own listener, but all six set the same eighteen labels from
                // the same x index, so a change to one label's text or source must be repeated in
                // all six blocks to keep the labels consistent no matter which chart is touched.
                combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                // Only the three lower indicator charts are highlighted from here;
                                // the EMA and Bollinger price charts are left unhighlighted when
                                // the main chart is touched, so their markers can fall out of step
                                // with the rest.
                                macdCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                kdjCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                rsiCombinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                                // Every list lookup uses the selected x index directly, so each
                                // indicator list in mData must have at least as many entries as
                                // the chart has x positions; a shorter list throws
                                // IndexOutOfBoundsException on selection, and a null mData or null
                                // indicatorformat throws before any label changes.
                                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma5));
                                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma10));
                                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma20));
                                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(h.getXIndex()).ma60));

                                // The label says EMA12 and EMA26, but the values come from the
                                // fields ema1 and ema2; if the periods used to fill those fields
                                // change, these label texts must change with them.
                                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema1));
                                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(h.getXIndex()).ema2));

                                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).up));
                                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).mb));
                                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(h.getXIndex()).dn));

                                // DIF, DEA and MACD come from the fields DIFs, DEAs and MACDs of
                                // the same MACD entry, so all three always describe one x
                                // position.
                                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DIFs));
                                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).DEAs));
                                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(h.getXIndex()).MACDs));

                                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ks));
                                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Ds));
                                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(h.getXIndex()).Js));

                                // The RSI6, RSI12 and RSI24 labels read rsi1, rsi2 and rsi3 in
                                // that order; renaming the periods only changes the text here, not
                                // the data.
                                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi1));
                                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi2));
                                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(h.getXIndex()).rsi3));
                        }

                        // An empty callback leaves the last selected values and the highlights in
                        // place when a selection is cleared.
                        @Override
                        public void onNothingSelected() {
                        }
                });

                // This listener on the EMA chart does the same work as the main chart listener: it
                // highlights only the three lower charts and refreshes all labels.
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

                // This listener on the Bollinger chart also highlights only the lower charts. A
                // touch here leaves the main and EMA charts without a highlight.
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

                // Selections on the lower charts go the other way. They highlight the three price
                // charts and leave the other lower charts alone, so touching MACD does not
                // highlight KDJ or RSI.
                macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                                // Highlights are set by x index only, with the data set chosen by
                                // position. Charts whose data sets are in a different order will
                                // mark a different series at the same x.
                                combinedchart.highlightValue(new Highlight(h.getXIndex(), 0));
                                combinedchartema.highlightValue(new Highlight(h.getXIndex(), 0));
                                // Selections from the MACD chart mirror onto the Bollinger chart
                                // at data set index 1 rather than 0, unlike the other two price
                                // charts, so the highlight lands on the same series the Bollinger
                                // chart treats as its second data set; changing it to 0 moves the
                                // marker to a different series there.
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

                // This KDJ listener matches the MACD listener, including the data set index 1 used
                // for the Bollinger chart.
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

                // This RSI listener matches the MACD listener, including the data set index 1 used
                // for the Bollinger chart.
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
}
