package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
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
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * Landscape quote market screen with a K-line chart and stacked indicator charts.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {


    private String mSymbol;

    @BindView(R.id.line_chart)
    MyLineChart lineChart;

    LineData lineData;
    private KLine lkline;
    private DataParse mData;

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
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    private Wave mWaveDrawable;
    private Subscription subscriptionLastKline = null;


    /**
     * Each event replaces the previous request: its subscription is cancelled first, so an older
     * reply cannot append a candle after a newer request has been made. A null event is ignored.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData event) {
        if (event != null) {
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(event.type, mSymbol), new NetReqObserver<LastKline>() {


                @Override
                public void onSuccess(LastKline date) {
                    // Prices go in the order open, close, low, high at indexes 0 to 3. The parsing
                    // in DataParse.calculate is expected to read them by these positions, so
                    // changing the order will mix up the candle values.
                    List<Float> mData = new ArrayList<>();
                    mData.add(0, Float.valueOf(date.getData().getOpen()));
                    mData.add(1, Float.valueOf(date.getData().getClose()));
                    mData.add(2, Float.valueOf(date.getData().getLow()));
                    mData.add(3, Float.valueOf(date.getData().getHigh()));
                    // The date and the price list are each appended at the end, so the two lists
                    // stay the same length and index-aligned.
                    lkline.getData().getDateList()
                            .add(lkline.getData().getDateList().size(), date.getData().getEndDate());
                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), mData);
                    // The indicators must be recalculated before addKlineData runs, because that
                    // method reads only the last element of each derived list.
                    QuoteMarketLandSpaceAty.this.mData.calculate(lkline);
                    addKlineData();
                }
            });
        }
    }


    boolean isadd = false;

    /**
     * Appends the newest candle and its indicator values to all six charts. Each entry's x index
     * is the list size minus one, so a list of 120 candles puts the new point at x = 119. Every
     * chart also gets one new x value, which keeps all the x axes the same length. The MACD chart
     * gets an empty label because its labels are not shown. The dataset indexes (0, 1, 2, ...)
     * must match the order the datasets were created in when the chart was first filled.
     */
    private void addKlineData() {

        // If any chart has not been filled yet, there is nothing to append to, so the method
        // returns without changing any chart.
        if (combinedchart.getData() == null || macdCombinedChart.getData() == null || combinedchartema.getData() == null || combinedchartboll.getData() == null || kdjCombinedChart.getData() == null || rsiCombinedChart.getData() == null) {
            return;
        }

        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);

        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
        ((CombinedData) combinedchart.getData()).getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);


        ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);

        ((CombinedData) combinedchart.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

        ((CombinedData) macdCombinedChart.getData()).getBarData().addEntry(new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs, mData.getMacdDatas().size() - 1), 0);
        ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs, mData.getMacdDatas().size() - 1), 1);
        ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs, mData.getMacdDatas().size() - 1), 0);

        ((CombinedData) macdCombinedChart.getData()).addXValue("");


        ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1, mData.getemaDatas().size() - 1), 0);
        ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2, mData.getemaDatas().size() - 1), 1);

        ((CombinedData) combinedchartema.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
        ((CombinedData) combinedchartema.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

        ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up, mData.getBollDatas().size() - 1), 0);
        ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb, mData.getBollDatas().size() - 1), 1);
        ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn, mData.getBollDatas().size() - 1), 2);

        ((CombinedData) combinedchartboll.getData()).getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
        ((CombinedData) combinedchartboll.getData()).addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

        ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks, mData.getKdjDatas().size() - 1), 0);

        ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds, mData.getKdjDatas().size() - 1), 1);
        ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js, mData.getKdjDatas().size() - 1), 2);
        ((CombinedData) kdjCombinedChart.getData()).addXValue("");

        ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1, mData.getRsiDatas().size() - 1), 0);
        ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2, mData.getRsiDatas().size() - 1), 1);
        ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3, mData.getRsiDatas().size() - 1), 2);

        ((CombinedData) rsiCombinedChart.getData()).addXValue("");

        // notifyDataSetChanged recomputes the axis ranges for the appended entries, and invalidate
        // then redraws the chart. Without the first call, the new point can fall outside the old
        // range.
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
        // This is set only after all six charts have been updated. An early return leaves it
        // unchanged.
        isadd = true;
    }


    /**
     * Lines up the plotting areas of the three price charts and the three indicator charts so the
     * same x index sits at the same screen position. Left offsets take the largest value of each
     * group and right offsets take the smallest.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();
        float barLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float barRight = combinedchartema.getViewPortHandler().offsetRight();
        float barLeftboll = combinedchartboll.getViewPortHandler().offsetLeft();
        float barRightboll = combinedchartboll.getViewPortHandler().offsetRight();
        float barLeftcombined = macdCombinedChart.getViewPortHandler().offsetLeft();
        float barRightcombined = macdCombinedChart.getViewPortHandler().offsetRight();

        float barBottomcombined = macdCombinedChart.getViewPortHandler().offsetBottom();
        float barTopcombined = macdCombinedChart.getViewPortHandler().offsetTop();

        float barLeftKdjcombined = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float barRightKdjcombined = kdjCombinedChart.getViewPortHandler().offsetRight();
        float barBottomKdjcombined = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float barTopKdjcombined = kdjCombinedChart.getViewPortHandler().offsetTop();

        float barLeftRsicombined = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float barRightRsicombined = rsiCombinedChart.getViewPortHandler().offsetRight();
        float barBottomRsicombined = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float barTopRsicombined = rsiCombinedChart.getViewPortHandler().offsetTop();

        float offsetLeft, offsetRight;
        float minOffset;

        // For the price charts this is the maximum of line, EMA and BOLL. For example, left
        // offsets of 30, 42 and 36 px give 42.
        if (lineLeft > barLeft)
            offsetLeft = lineLeft;
        else
            offsetLeft = barLeft;

        if (!(offsetLeft > barLeftboll))
            offsetLeft = barLeftboll;

        if (lineRight < barRight)
            offsetRight = lineRight;
        else
            offsetRight = barRight;

        if (!(offsetRight < barRightboll)) {
            offsetRight = barRightboll;
        }


        // This is the same reduction for the MACD, KDJ and RSI charts.
        float offsetLeftCombined = barLeftcombined > barLeftKdjcombined ? barLeftcombined : barLeftKdjcombined;
        offsetLeftCombined = offsetLeftCombined > barLeftRsicombined ? offsetLeftCombined : barLeftRsicombined;
        float offsetRightCombined = barRightcombined < barRightKdjcombined ? barRightcombined : barRightKdjcombined;
        offsetRightCombined = offsetRightCombined < barRightRsicombined ? offsetRightCombined : barRightRsicombined;

        // When the indicator charts start further right, the price charts get the pixel difference
        // as extra left offset, converted to dp because setExtraLeftOffset takes dp. For example,
        // 60 px against 42 px gives an 18 px difference. Each price chart's current offsets are
        // then fixed with setViewPortOffsets.
        if (offsetLeft < offsetLeftCombined) {
            minOffset = Utils.convertPixelsToDp(offsetLeftCombined - offsetLeft);
            combinedchart.setExtraLeftOffset(minOffset);
            combinedchartema.setExtraLeftOffset(minOffset);
            combinedchartboll.setExtraLeftOffset(minOffset);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());

        } else {
            // Otherwise the indicator charts adopt the price charts' left offset.
            offsetLeftCombined = offsetLeft;
        }


        // The extra right offset is the pixel difference offsetRightCombined minus offsetRight,
        // converted to dp, and it is applied to the three price charts.
        if (!(offsetRight < offsetRightCombined)) {
            minOffset = Utils.convertPixelsToDp(offsetRightCombined - offsetRight);
            combinedchart.setExtraRightOffset(minOffset);
            combinedchartema.setExtraRightOffset(minOffset);
            combinedchartboll.setExtraRightOffset(minOffset);

            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());


        } else {
            // Otherwise the indicator charts adopt the price charts' right offset.
            offsetRightCombined = offsetRight;
        }
        // The indicator charts keep their own top and bottom offsets and take only the shared left
        // and right values.
        macdCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopcombined, offsetRightCombined, barBottomcombined);
        kdjCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopKdjcombined, offsetRightCombined, barBottomKdjcombined);
        rsiCombinedChart.setViewPortOffsets(offsetLeftCombined, barTopRsicombined, offsetRightCombined, barBottomRsicombined);
    }

    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space, so the surrounding views do not
     * shift when loading ends.
     */
    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared result is cleared each time this screen comes to the foreground.
        MainApplication.preResult = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This one matrix is reused for every chart in MatrixRefresh, so all six charts get the same
     * zoom and pan.
     */
    Matrix reMatrix = new Matrix();

    private void MatrixRefresh() {
        // Passing true redraws each chart after its viewport matrix is replaced.
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }

    /**
     * Resetting the touch matrices removes any user zoom and pan from all six charts together.
     */
    private void MatrixReset(){
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }

    private void MinuteClear() {
        // The field lineData and the chart's own line data are cleared only when the chart has
        // line data, and lineChart.clear() then runs in every case.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }

        lineChart.clear();
    }

    /**
     * All six K-line charts are cleared together. addKlineData checks that every chart has data,
     * so clearing only some of them would stop new candles from being appended.
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

}
