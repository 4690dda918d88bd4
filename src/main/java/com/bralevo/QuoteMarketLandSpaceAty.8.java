package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    LineData lineData;
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_low)
    TextView tvLow;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionLastKline = null;
    int KLineType = 0;
    MyXAxis xAxisLine;
    boolean isadd = false;
    private KLine lkline;
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];
    private String mSymbol;
    DecimalFormat productZhangdieperformat;
    DecimalFormat numformat;
    private DataParse mData;
    int oTime;
    int DTime;
    private String productNewDate;
    private String org_2;
    private float productQuote;
    private float productHigh;
    private float productLow;
    private float productZhangdie;
    private float productClose;
    protected Unbinder unBinder;


    /**
     * A starting zoom of 5x on the x axis only; every other value keeps the identity matrix.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5f;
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


    /**
     * 释放内存
     */
    protected void releaseData() {
        if (null != lineData) {
            lineData.clearValues();
        }
        lineChart.clear();
        combinedchart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        macdCombinedChart.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
        lineChart.destroyDrawingCache();
        combinedchart.destroyDrawingCache();
        macdCombinedChart.destroyDrawingCache();
        combinedchartema.destroyDrawingCache();
        combinedchartboll.destroyDrawingCache();
        kdjCombinedChart.destroyDrawingCache();
        rsiCombinedChart.destroyDrawingCache();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }

        // Guarded so that calling this twice, or without ever registering, does not throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick(R.id.iv_land_close)
    public void onClick(View v) {
        // Bound to iv_land_close, but only the iv_close id finishes the activity; any other id
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.iv_close://取消按钮
                finish();
                break;
            default:
                break;
        }
    }


    private void setShowLabels(SparseArray<String> showLabels) {
        xAxisLine.setXLabels(showLabels);
    }


    private void setMarkerView(DataParse dataParse) {

        MyLeftMarkerView leftview = new MyLeftMarkerView(this, R.layout.mymarkerview);
        MyRightMarkerView rightview = new MyRightMarkerView(this, R.layout.mymarkerview);
        MyTopMarkerView topview = new MyTopMarkerView(this, R.layout.mymarkerview);
        //设置自定义markerView
        lineChart.setMarker(leftview, rightview, topview, dataParse);
    }

    private void pollingQuote(QueryQuoteMap newResult) {
        // createDate is updated only when the quote changed. The very first poll leaves it unset
        // because there is no previous result.
        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            productNewDate = newResult.getData().get(mSymbol).getCreateDate();
        }
        productQuote = newResult.getData().get(mSymbol).getQuote();
        productHigh = newResult.getData().get(mSymbol).getHigh();
        productLow = newResult.getData().get(mSymbol).getLow();
        // The change is computed against productClose, not against the yQuote used in the absolute
        // change text below.
        productZhangdie = productQuote - productClose;
        tvCurrentPrice.setText(String.valueOf(productQuote));
        tvHigh.setText("最高：" + productHigh);
        tvLow.setText("最低：" + productLow);
        // For "ebuy" the absolute change is shown multiplied by 10000; other sources show the raw
        // difference.
        if (org_2.equals("ebuy")) {
            // Rising is red and falling is green. An unchanged price is shown in black with no
            // sign.
            if (productZhangdie > 0) {
                tvUpDown.setText("+" + numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format((newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        } else {
            if (productZhangdie > 0) {
                tvUpDown.setText("+" + numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(QuoteMarketLandSpaceAty.this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(newResult.getData().get(mSymbol).getQuote() - newResult.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }
    }

    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote refreshQuote) {
        QueryQuoteMap newResult = MainApplication.newResult;
        pollingQuote(newResult);
        // The latest bar is refetched only when the quote actually moved since the previous poll.
        // With no previous result, nothing is fetched.
        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            if (KLineType != 0) {
                // Drops any request still in flight so that an older reply cannot append a bar
                // after a newer one.
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline lastKline) {
                        try {
                            // Must run before the append. While a provisional bar is on screen, it
                            // is removed first so the refreshed bar replaces it rather than
                            // duplicating it.
                            removeKlineData(lastKline);
                            List<Float> lineData = new ArrayList<>();
                            // The row order is open, close, low, high. It is written by index
                            // because the parser reads the row by position.
                            lineData.add(0, (float) lastKline.getData().getOpen());
                            lineData.add(1, (float) lastKline.getData().getClose());
                            lineData.add(2, (float) lastKline.getData().getLow());
                            lineData.add(3, (float) lastKline.getData().getHigh());

                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), lineData);

                            // Recomputes every indicator series from the whole K-line after the
                            // new bar is added.
                            mData.calculate(lkline);
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Only the intraday chart (KLineType 0) goes on to add minute points; every K-line type
        // returns here.
        if (KLineType == 0) {//只有分时图才继续更新分时数据

            if (lineChart.getLineData() != null && mData.getmDatas() != null) {
                // Stops updating once the last stored minute already reaches the last x value of
                // the chart, so the line is never drawn past the end of the session.
                if (mData.getmDatas().size() > 0 && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount()) {
                    return;
                }
            }
        } else {
            return;
        }

        if (null != MainApplication.preResult && MainApplication.preResult.getData().get(mSymbol).getQuote() != newResult.getData().get(mSymbol).getQuote()) {
            if (lineChart.getLineData() != null) {
                MinutesBean newone = new MinutesBean();
                String mprouductNewDate = newResult.getData().get(mSymbol).getCreateDate();
                float rouductNewQuote = newResult.getData().get(mSymbol).getQuote();
                // Day field of the quote timestamp minus DTime. A nonzero result means the quote
                // falls on a later calendar day than the session start.
                int itime = Integer.parseInt(mprouductNewDate.substring(8, 10)) - DTime;
                // Hour of the quote, read between the first space and the first colon of the
                // create date.
                int dtime = Integer.parseInt(mprouductNewDate.substring(mprouductNewDate.indexOf(" ") + 1, mprouductNewDate.indexOf(":")));
                int mSec = dtime - oTime;
                if (itime != 0) {
                    // A session that crosses midnight counts hours from oTime through 24. For
                    // example, oTime 22 and a quote at hour 1 of the next day give 24 + 1 - 22 = 3
                    // hours.
                    mSec = 24 + dtime - oTime;
                }
                // Despite its name, this holds the minute field of the timestamp, characters 14 to
                // 15.
                int hour = Integer.parseInt(mprouductNewDate.substring(14, 16));
                SparseArray<MinutesBean> mDatas = mData.getmDatas();
                // Minute offset from the session start, used as the x index of the intraday line.
                // Hours 3 and minute 5 give 3*60 + 5 - 1 = 184, so the first minute of the session
                // maps to index 0.
                int time = (((mSec * 60) + hour) - 1);

                // Characters 11 to 15 are the "HH:mm" part of the timestamp; the date is dropped.
                newone.time = mprouductNewDate.substring(11, 16);
                newone.price = rouductNewQuote;
                newone.cha = (newone.price - this.productClose);
                // Change and percent are measured against the previous close, so a zero
                // productClose gives an infinite or NaN percent.
                newone.percent = (newone.cha) / this.productClose;

                // One point per minute. A new minute appends an entry; a repeated minute replaces
                // both the chart entry and the map value, so each index holds only the latest
                // quote of that minute.
                if (lineData.getDataSetByIndex(0).getEntryForXIndex(time) == null) {
                    mDatas.put(time, newone);
                    lineData.addEntry(new Entry(newone.price, time), 0);
                } else {
                    lineData.removeEntry(time, 0);
                    mDatas.remove(time);
                    mDatas.put(time, newone);
                    lineData.addEntry(new Entry(newone.price, time), 0);
                }

                lineChart.notifyDataSetChanged();
                lineChart.invalidate();

            }

        }

    }


    private void removeKlineData(LastKline lastKline) {
        // Only acts after a bar has been appended (isadd). Without one, the arrays hold no extra
        // bar to remove.
        if (isadd) {
            // Characters 5 to 15 of the start date are compared with the stored date of the last
            // candle. If they match, that candle is the same period and is left in place.
            String rexdate = lastKline.getData().getStartDate().substring(5, 16);
            String listdata = mData.getmKdatas().get(mData.getmKdatas().size() - 1).date;
            if (rexdate.equals(listdata)) {
                return;
            }
            // The last bar is removed from the raw K-line lists and from every indicator series
            // and chart. The series must all shrink together so their x indexes stay aligned.
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);

            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);

            ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 0);
            ((CombinedData) combinedchartema.getData()).getLineData().removeEntry(mData.getemaDatas().size() - 1, 1);
            ((CombinedData) combinedchartema.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchartema.getData()).removeXValue(mData.getemaDatas().size() - 1);
            mData.getemaDatas().remove(mData.getemaDatas().size() - 1);

            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 0);
            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 1);
            ((CombinedData) combinedchartboll.getData()).getLineData().removeEntry(mData.getBollDatas().size() - 1, 2);
            ((CombinedData) combinedchartboll.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            ((CombinedData) combinedchartboll.getData()).removeXValue(mData.getBollDatas().size() - 1);
            mData.getBollDatas().remove(mData.getBollDatas().size() - 1);

            // The candle list is shortened only after the three price charts have used its last
            // index for their candle entries.
            mData.getmKdatas().remove(mData.getmKdatas().size() - 1);


            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
            ((CombinedData) kdjCombinedChart.getData()).removeXValue(mData.getKdjDatas().size() - 1);
            mData.getKdjDatas().remove(mData.getKdjDatas().size() - 1);


            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 0);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().removeEntry(mData.getRsiDatas().size() - 1, 2);
            ((CombinedData) rsiCombinedChart.getData()).removeXValue(mData.getRsiDatas().size() - 1);
            mData.getRsiDatas().remove(mData.getRsiDatas().size() - 1);


            ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            ((CombinedData) macdCombinedChart.getData()).getLineData().removeEntry(mData.getMacdDatas().size() - 1, 1);
            ((CombinedData) macdCombinedChart.getData()).getBarData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            ((CombinedData) macdCombinedChart.getData()).removeXValue(mData.getMacdDatas().size() - 1);
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);


            // Each chart must be notified after its data shrinks, or it keeps stale bounds and
            // draws removed points.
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
        }
    }

    @Override
    protected void onDestroy() {
        // The charts are cleared and subscriptions dropped before the views are unbound, while the
        // bound fields are still set.
        super.onDestroy();
        releaseData();
        unBinder.unbind();
    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Up to four decimals with at least one; for example, 12.5 gives "12.5" and 3 gives
            // "3.0".
            DecimalFormat decimalFormat = new DecimalFormat("###0.0###");
            String lformat = decimalFormat.format(value);
            return lformat;
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The value is treated as a fraction, so 0.0123 gives "1.23%".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00%");
            String rformat = decimalFormat.format(value);
            return rformat;
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.0###");
            String lformatk = decimalFormat.format(value);
            return lformatk;
        }
    }

    /**
     * Always returns 1 whatever x is.
     */
    private float culcMinscale(float x) {
        return 1;
    }

    /**
     * Always returns 13 whatever x is.
     */
    private float culcMaxscale(float x) {
        return 13f;
    }
}
