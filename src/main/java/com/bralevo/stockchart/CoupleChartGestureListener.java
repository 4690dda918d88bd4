/*
 * Keeps several charts in step and shows the indicator values for the last candle on screen.
 * Scaling or dragging srcChart calls syncCharts, which copies its touch matrix into each chart in
 * dstCharts. It then takes the index of the highest visible x value and writes the MA, EMA, BOLL,
 * MACD, KDJ and RSI values at that index into the labels. Labels are filled by position, so the
 * number of labels decides how many of the 18 texts appear.
 */
package com.bralevo.stockchart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.DecimalFormat;

/**
 * 图表联动：拖动或缩放一个图时，其余图表跟随它的矩阵，
 * 指标文字（MA5..RSI24 依次，可只给前几个）显示可见区域最后一根K线的值
 */
public class CoupleChartGestureListener implements OnChartGestureListener {

    private final Chart srcChart;
    private final Chart[] dstCharts;
    private final TextView[] labels;
    private final DataParse mData;
    /**
     * At most two decimals and no trailing zeros: 3.14159 gives "3.14" and 12.50 gives "12.5".
     */
    private final DecimalFormat format = new DecimalFormat("#####.##");

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts, TextView[] labels, DataParse mData) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
        this.labels = labels;
        this.mData = mData;
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        Matrix srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        for (Chart dstChart : dstCharts) {
            // The third argument makes each target chart redraw with the copied matrix.
            dstChart.getViewPortHandler().refresh(srcMatrix, dstChart, true);
        }
        // The index of the rightmost candle on screen; a negative value means nothing is visible,
        // so the labels are left unchanged.
        int i = srcChart.getHighestVisibleXIndex();
        if (i < 0 || mData.getmaDatas().get(i) == null) {
            return;
        }
        // Every entry is built before any label is set, so all six indicator lists must hold an
        // entry at i even when only the MA labels are shown.
        String[] texts = {
                "MA5:" + format.format(mData.getmaDatas().get(i).ma5),
                "MA10:" + format.format(mData.getmaDatas().get(i).ma10),
                "MA20:" + format.format(mData.getmaDatas().get(i).ma20),
                "MA60:" + format.format(mData.getmaDatas().get(i).ma60),
                "EMA12:" + format.format(mData.getemaDatas().get(i).ema1),
                "EMA26:" + format.format(mData.getemaDatas().get(i).ema2),
                "UP:" + format.format(mData.getBollDatas().get(i).up),
                "MB:" + format.format(mData.getBollDatas().get(i).mb),
                "DN:" + format.format(mData.getBollDatas().get(i).dn),
                "DIF:" + format.format(mData.getMacdDatas().get(i).DIFs),
                "DEA:" + format.format(mData.getMacdDatas().get(i).DEAs),
                "MACD:" + format.format(mData.getMacdDatas().get(i).MACDs),
                "K:" + format.format(mData.getKdjDatas().get(i).Ks),
                "D:" + format.format(mData.getKdjDatas().get(i).Ds),
                "J:" + format.format(mData.getKdjDatas().get(i).Js),
                "RSI6:" + format.format(mData.getRsiDatas().get(i).rsi1),
                "RSI12:" + format.format(mData.getRsiDatas().get(i).rsi2),
                "RSI24:" + format.format(mData.getRsiDatas().get(i).rsi3)};
        // Each label takes the text at the same index, so a labels array longer than 18 would
        // throw.
        for (int j = 0; j < labels.length; j++) {
            labels[j].setText(texts[j]);
        }
    }
}
