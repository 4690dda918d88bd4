package com.bralevo;
import android.graphics.Matrix;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    private String mSymbol;

    private MyCombinedChart combinedchart;
    private CombinedChart macdCombinedChart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    private MyLineChart lineChart;

    private DataParse mData;

    private TextView tvLoading;
    private Wave mWaveDrawable;

    LineData lineData;

    private Subscription subscriptionLastKline = null;

    private KLine lkline;



    /**
     * Fetches the newest candle for the current symbol and appends it to every chart. Any pending
     * request is cancelled first, so only the latest event's response is applied.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData data) {
        if (data != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }

            subscriptionLastKline = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getLastKLine(data.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline kline) {
                            // The four values are placed in open, close, low, high order, the
                            // layout expected for one row of the data list. The date and the row
                            // are appended together so the two lists keep equal lengths.
                            List<Float> list = new ArrayList<>();
                            list.add(0, Float.valueOf(kline.getData().getOpen()));
                            list.add(1, Float.valueOf(kline.getData().getClose()));
                            list.add(2, Float.valueOf(kline.getData().getLow()));
                            list.add(3, Float.valueOf(kline.getData().getHigh()));
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), kline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                            // All indicator series are recalculated from the extended kline before
                            // addKlineData reads their last elements.
                            mData.calculate(lkline);
                            addKlineData();
                        }
                    }
            );
        }
    }

    /**
     * 添加一条数据
     */
    boolean isadd = false;
    /**
     * Appends only the last computed element of each series, at x index size - 1. This assumes
     * mData.calculate has already grown every series by one to match the appended kline. If any
     * chart has no data yet, nothing is added.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null && macdCombinedChart.getData() != null
                && combinedchartema.getData() != null && combinedchartboll.getData() != null && kdjCombinedChart.getData() != null && rsiCombinedChart.getData() != null) {

            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma5, mData.getmaDatas().size() - 1), 0);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma60, mData.getmaDatas().size() - 1), 3);

            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).high,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).low,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).open,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).close
            ), 0);
            ((CombinedData) combinedchart.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);


            ((CombinedData) macdCombinedChart.getData()).getBarData().addEntry(new BarEntry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size() - 1)).MACDs, mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size() - 1)).DEAs, mData.getMacdDatas().size() - 1), 1);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size() - 1)).DIFs, mData.getMacdDatas().size() - 1), 0);
            ((CombinedData) macdCombinedChart.getData()).addXValue("");

            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(((EMABean) mData.getemaDatas().get(mData.getemaDatas().size() - 1)).ema1, mData.getemaDatas().size() - 1), 0);
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(((EMABean) mData.getemaDatas().get(mData.getemaDatas().size() - 1)).ema2, mData.getemaDatas().size() - 1), 1);

            ((CombinedData) combinedchartema.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).high,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).low,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).open,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).close
            ), 0);
            ((CombinedData) combinedchartema.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);

            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size() - 1)).up, mData.getBollDatas().size() - 1), 0);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size() - 1)).mb, mData.getBollDatas().size() - 1), 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size() - 1)).dn, mData.getBollDatas().size() - 1), 2);

            ((CombinedData) combinedchartboll.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).high,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).low,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).open,
                    ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).close), 0);
            ((CombinedData) combinedchartboll.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);

            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size() - 1)).Ks, mData.getKdjDatas().size() - 1), 0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size() - 1)).Ds, mData.getKdjDatas().size() - 1), 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size() - 1)).Js, mData.getKdjDatas().size() - 1), 2);
            ((CombinedData) kdjCombinedChart.getData()).addXValue("");

            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size() - 1)).rsi1, mData.getRsiDatas().size() - 1), 0);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size() - 1)).rsi2, mData.getRsiDatas().size() - 1), 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size() - 1)).rsi3, mData.getRsiDatas().size() - 1), 2);
            ((CombinedData) rsiCombinedChart.getData()).addXValue("");

            // New entries do not appear until the chart recomputes its min/max and ranges and then
            // redraws.
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();

            macdCombinedChart.notifyDataSetChanged();
            macdCombinedChart.invalidate();

            combinedchartema.notifyDataSetChanged();
            combinedchartema.invalidate();

            combinedchartboll.notifyDataSetChanged();
            combinedchartboll.invalidate();

            kdjCombinedChart.notifyDataSetChanged();
            kdjCombinedChart.invalidate();

            rsiCombinedChart.notifyDataSetChanged();
            rsiCombinedChart.invalidate();

            isadd = true;

        }
    }

    /**
     * This is a shared transform handed to every chart's viewport in MatrixRefresh, so all panes
     * scroll and zoom together.
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];

    /**
     * Aligns the left and right edges of all six K-line charts so one x index sits at the same
     * screen position in every pane. The price group (main, EMA, BOLL) and the indicator group
     * (MACD, KDJ, RSI) are each merged to their widest inset, then the narrower group is widened
     * to match.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();

        float macdemaLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float macdemaRight = combinedchartema.getViewPortHandler().offsetRight();

        float macdbollLeft = combinedchartboll.getViewPortHandler().offsetLeft();
        float macdbollRight = combinedchartboll.getViewPortHandler().offsetRight();

        float macdLeft = macdCombinedChart.getViewPortHandler().offsetLeft();
        float macdRight = macdCombinedChart.getViewPortHandler().offsetRight();
        float macdBottom = macdCombinedChart.getViewPortHandler().offsetBottom();
        float macdTop = macdCombinedChart.getViewPortHandler().offsetTop();

        float kdjLeft = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float kdjRight = kdjCombinedChart.getViewPortHandler().offsetRight();
        float kdjBottom = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float kdjTop = kdjCombinedChart.getViewPortHandler().offsetTop();

        float rsiLeft = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float rsiRight = rsiCombinedChart.getViewPortHandler().offsetRight();
        float rsiBottom = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float rsiTop = rsiCombinedChart.getViewPortHandler().offsetTop();

        // Within each group the left inset becomes the largest of its members, so no chart's axis
        // labels get clipped. The negated comparison also replaces the value when the two are
        // equal.
        if (!(lineLeft > macdemaLeft)) lineLeft = macdemaLeft;
        if (!(lineLeft > macdbollLeft)) lineLeft = macdbollLeft;

        // This takes the other member's value whenever the current one is not smaller. So the
        // right inset ends up as the last chart compared, not simply the minimum.
        if (!(lineRight < macdemaRight)) lineRight = macdemaRight;
        if (!(lineRight < macdbollRight)) lineRight = macdbollRight;

        if (!(macdLeft > kdjLeft)) macdLeft = kdjLeft;
        if (!(macdLeft > rsiLeft)) macdLeft = rsiLeft;

        if (!(macdRight < kdjRight)) macdRight = kdjRight;
        if (!(macdRight < rsiRight)) macdRight = rsiRight;

        // When the indicator panes need more left room, the price charts get the difference as
        // extra offset. convertPixelsToDp is needed because setExtraLeftOffset expects dp while
        // offsetLeft() returns pixels. Example: 120px against 90px on a 3.0 density screen gives
        // 10dp.
        if (lineLeft < macdLeft) {
            float macdOffsetLeftD = Utils.convertPixelsToDp(macdLeft - lineLeft);
            combinedchart.setExtraLeftOffset(macdOffsetLeftD);
            combinedchartema.setExtraLeftOffset(macdOffsetLeftD);
            combinedchartboll.setExtraLeftOffset(macdOffsetLeftD);

            // Re-applying the handler's current offsets as fixed viewport offsets locks them in.
            // Otherwise the chart would recompute its own offsets on the next layout and drop the
            // alignment.
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());

            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());

            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());

        } else {
            // If the price charts already have the wider left inset, the indicator panes take that
            // value.
            macdLeft = lineLeft;
        }

        // This test also passes when the two right insets are equal. In that case the extra right
        // offset is 0dp and only the viewport pinning has an effect.
        if (!(lineRight < macdRight)) {
            float macdOffsetRightD = Utils.convertPixelsToDp(macdRight - lineRight);
            combinedchart.setExtraRightOffset(macdOffsetRightD);
            combinedchartema.setExtraRightOffset(macdOffsetRightD);
            combinedchartboll.setExtraRightOffset(macdOffsetRightD);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());

            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());

            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());
            // After widening, both groups share this right inset. The indicator panes are then
            // pinned below using macdLeft and lineRight.
            lineRight = macdRight;
        }
        // Each indicator pane keeps its own top and bottom insets. Only the horizontal insets are
        // shared.
        macdCombinedChart.setViewPortOffsets(macdLeft, macdTop, lineRight, macdBottom);
        kdjCombinedChart.setViewPortOffsets(macdLeft, kdjTop, lineRight, kdjBottom);
        rsiCombinedChart.setViewPortOffsets(macdLeft, rsiTop, lineRight, rsiBottom);

    }

    /**
     * Shows the loading label and starts the wave animation. hideLoading reverses these two steps
     * in the opposite order.
     */
    private void showLoading(){
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    private void hideLoading(){
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新图表
     */
    private void MatrixRefresh() {
        // The same matrix is applied to all six charts so that zoom and scroll stay in sync across
        // the panes.
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * 重置各图表的触摸矩阵
     */
    private void MatrixReset() {
        // Clears any user zoom or pan on every chart, so a later refresh starts from the identity
        // matrix.
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    /**
     * 清除分时图
     */
    private void MinuteClear() {
        // The data objects are cleared only when the line chart actually holds data. clear() is
        // then called in every case.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }

    /**
     * 清除K线图
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

    /**
     * 初始化矩阵
     */
    private void initMatrix() {
        // Sets a 5x horizontal zoom with no vertical scaling, skew or translation. MPERSP_2 must
        // be 1 for the matrix to be a plain affine transform.
        reMatrixData[Matrix.MSCALE_X] = 5f;//X轴默认放大5倍
        reMatrixData[Matrix.MSKEW_X] = 0f;
        reMatrixData[Matrix.MTRANS_X] = 0f;
        reMatrixData[Matrix.MSKEW_Y] = 0f;
        reMatrixData[Matrix.MSCALE_Y] = 1f;
        reMatrixData[Matrix.MTRANS_Y] = 0f;
        reMatrixData[Matrix.MPERSP_0] = 0f;
        reMatrixData[Matrix.MPERSP_1] = 0f;
        reMatrixData[Matrix.MPERSP_2] = 1f;

        reMatrix.setValues(reMatrixData);
    }

}
