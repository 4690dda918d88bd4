package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.api.JeApi;
import com.bralevo.bean.Info;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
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
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {


    LineData lineData;
    private String mSymbol;
    private DataParse mData;
    private TextView tvCurrentPrice, tvUpDown, tvHigh, tvLow, tvUpDownPercent;
    private MyLineChart lineChart;
    private MyCombinedChart combinedchart, combinedchartema, combinedchartboll;
    private CombinedChart macdCombinedChart, kdjCombinedChart, rsiCombinedChart;
    private float productQuote, productOpen, productClose, productHigh, productLow, productZhangdie;
    private String productNewDate;
    String contractName;
    DecimalFormat numformat, productZhangdieperformat;
    private String org_2;
    protected Context mContext;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionLastKline = null;
    int KLineType = 0;
    int DTime;
    int oTime;
    boolean isadd = false;
    private KLine lkline;
    MyXAxis xAxisLine;

    /**
     * Clears every chart and cancels all three requests, then unregisters from EventBus so later
     * quote pushes no longer reach views that have been cleared.
     */
    protected void releaseData() {
        if (lineData != null) {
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
        // Checked first because unregistering an object that was never registered is not allowed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            releaseData();
        }
    }

    private void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
    }

    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMMarkerView, rightMarkerView, topMarkerView, mData);
    }

    private void pollingQuote(QueryQuoteMap map) {
        Info newInfo = (Info) map.getData().get(mSymbol);
        // The update time changes only when the quote differs from the previous poll, so the time
        // of the last price move is kept. This breaks if the symbol is missing from either result.
        if (MainApplication.preResult != null && ((Info) MainApplication.preResult.getData().get(mSymbol)).getQuote() != newInfo.getQuote()) {
            productNewDate = newInfo.getCreateDate();
        }
        productQuote = newInfo.getQuote();
        productHigh = newInfo.getHigh();
        productLow = newInfo.getLow();
        // Change is measured against productClose, which is set from yQuote. If productClose is 0,
        // the percentage text below divides by zero.
        productZhangdie = productQuote - productClose;
        DecimalFormat decimalFormat = new DecimalFormat("#####.####");
        tvCurrentPrice.setText(decimalFormat.format(productQuote));
        tvHigh.setText("\u6700\u9ad8\uff1a" + decimalFormat.format(productHigh));
        tvLow.setText("\u6700\u4f4e\uff1a" + decimalFormat.format(productLow));
        // The change text uses the yQuote of the new result, while the colour and sign come from
        // productZhangdie, so the two can disagree if yQuote changes.
        float upDown = newInfo.getQuote() - newInfo.getyQuote();
        if (org_2.equals("ebuy")) {
            // ebuy 的涨跌值放大 10000 倍显示
            upDown = upDown * 10000.0F;
        }
        String sign = "";
        int color;
        if (productZhangdie > 0.0F) {
            sign = "+";
            color = ContextCompat.getColor(mContext, R.color.red);
        } else if (productZhangdie < 0.0F) {
            color = ContextCompat.getColor(mContext, R.color.green);
        } else {
            color = Color.BLACK;
        }
        tvUpDown.setText(sign + numformat.format(upDown));
        tvUpDownPercent.setText(sign + productZhangdieperformat.format(productZhangdie / productClose));
        tvUpDown.setTextColor(color);
        tvUpDownPercent.setTextColor(color);
        tvCurrentPrice.setTextColor(color);
    }



    /**
     * Returns 13 whatever the count.
     */
    private float culcMaxscale(float count) {
        float max = 13;
        return max;
    }

    /**
     * Returns 1 whatever the count.
     */
    private float culcMinscale(float count) {
        float max = 1;
        return max;
    }

    @NonNull
    @Override
    public String getName() {
        return "QuoteMarketLandSpace";
    }



    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote status) {
        pollingQuote(MainApplication.newResult);
        if (MainApplication.preResult != null && ((Info) MainApplication.preResult.getData().get(mSymbol)).getQuote() != ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote()) {
            // For candle views the latest bar is fetched again only when the quote changed between
            // the last two polls. Any request still pending is cancelled first, so only one reply
            // can change the bar lists at a time.
            if (KLineType != 0) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil
                        .newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                            @Override
                            public void onSuccess(LastKline targetBean) {
                                try {
                                    // The bar is removed and then appended, so a repeated reply
                                    // for the same period replaces the last bar rather than adding
                                    // one. mData.calculate then rebuilds the indicator lists from
                                    // lkline before addKlineData redraws.
                                    removeKlineData(targetBean);
                                    List<Float> indexList = new ArrayList<Float>();
                                    // The order open, close, low, high is the order each row of
                                    // the data list uses.
                                    indexList.add(0, (float) targetBean.getData().getOpen());
                                    indexList.add(1, (float) targetBean.getData().getClose());
                                    indexList.add(2, (float) targetBean.getData().getLow());
                                    indexList.add(3, (float) targetBean.getData().getHigh());
                                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), targetBean.getData().getEndDate());
                                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), indexList);
                                    mData.calculate(lkline);
                                    addKlineData();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
            }
        }
        // The minute-line update runs only when the minute chart is shown (KLineType 0); for other
        // types only the last-bar request above is made.
        if (KLineType != 0) {
            return;
        }
        // Ticks stop being plotted once the last stored slot has reached the last x value of the
        // minute chart, which keeps positions from growing past the axis.
        if (lineChart.getLineData() != null
                && mData.getmDatas() != null && mData.getmDatas().size() > 0
                && mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1 >= lineChart.getLineData().getXValCount())
            return;
        //ebuy推送分时数据
        if (MainApplication.preResult != null && ((Info) MainApplication.preResult.getData().get(mSymbol)).getQuote() != ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote() && lineChart.getLineData() != null) {
            MinutesBean mb = new MinutesBean();
            String tempDate = (((Info) MainApplication.newResult.getData().get(mSymbol)).getCreateDate());
            float tempPrice = (((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote());
            // The day-of-month is read from chars 8–10 and compared with DTime; any nonzero
            // difference is treated as the next day, so the slot count wraps by adding 24 hours
            // rather than by the actual day gap.
            int DayDivider = (Integer.parseInt(tempDate.substring(8, 10))) - DTime;
            int newHour = Integer.parseInt(tempDate.substring(tempDate.indexOf(" ") + 1, tempDate.indexOf(":")));
            int newMinute = Integer.parseInt(tempDate.substring(14, 16));
            int position;
            if (DayDivider == 0) {
                // Minute slot counted from hour oTime, with minute 1 landing in slot 0. Example:
                // oTime 9 and a tick at 10:05 on the same day give (10-9)*60+5-1 = 64.
                position = (newHour - oTime) * 60 + newMinute - 1;
            } else {
                // A tick after midnight keeps counting on from the previous session. Example:
                // oTime 20 and a tick at 01:30 the next day give (1-20+24)*60+30-1 = 329.
                position = (newHour - oTime + 24) * 60 + newMinute - 1;
            }
            mb.time = tempDate.substring(11, 16);
            mb.price = tempPrice;
            mb.cha = mb.price - productClose;
            mb.percent = mb.cha / productClose;
            // Each minute slot holds only one point: a new minute is appended, and a later tick in
            // the same minute replaces the stored bean and the chart entry at that slot.
            if (lineData.getDataSetByIndex(0).getEntryForXIndex(position) == null) {
                mData.getmDatas().put(position, mb);
                lineData.addEntry(new Entry(mb.price, position), 0);
            } else {
                lineData.removeEntry(position, 0);
                mData.getmDatas().remove(position);
                mData.getmDatas().put(position, mb);
                lineData.addEntry(new Entry(mb.price, position), 0);
            }
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    private void removeKlineData(LastKline targetBean) {
            // Removal happens only after isadd is set. If the reply starts in the same period as
            // the last stored candle, nothing is removed.
            if (isadd) {
                // Chars 5–16 of the start date are compared with the stored candle date, so the
                // two strings must share that layout.
                if (targetBean.getData().getStartDate().substring(5, 16).equals(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date)) {
                    return;
                }
                lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);
                lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
                ((CombinedData) combinedchart.getData()).getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
                ((CombinedData) combinedchart.getData()).getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
                ((CombinedData) combinedchart.getData()).removeXValue(mData.getmaDatas().size() - 1);
                // Each chart's entries are removed at the last index while its list still includes
                // that point; its list is trimmed only afterwards. Reversing this order would
                // remove the wrong index.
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
                // mKdatas is trimmed only after all three candle charts have used its last index.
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
                // Every chart needs notifyDataSetChanged before invalidate, or it will redraw with
                // stale bounds.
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

    /**
     * Sticky event: a QuoteMarketRN posted before registration is still delivered. All fields are
     * read from newResult for the symbol before the views are built, so newResult must already
     * hold that symbol.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusQuoteMarketRN(VVEvents.QuoteMarketRN status) {
        if (status != null) {
            mSymbol = status.mSymbol;
            productQuote = ((Info) MainApplication.newResult.getData().get(mSymbol)).getQuote();
            productOpen = ((Info) MainApplication.newResult.getData().get(mSymbol)).getOpen();
            productClose = ((Info) MainApplication.newResult.getData().get(mSymbol)).getyQuote();
            productHigh = ((Info) MainApplication.newResult.getData().get(mSymbol)).getHigh();
            productLow = ((Info) MainApplication.newResult.getData().get(mSymbol)).getLow();
            productZhangdie = productQuote - productClose;
            productNewDate = ((Info) MainApplication.newResult.getData().get(mSymbol)).getNewDate();
            contractName = ((Info) MainApplication.newResult.getData().get(mSymbol)).getProductName();
            org_2 = ((Info) MainApplication.newResult.getData().get(mSymbol)).getOrg();
            initView();
            initData();
        }
    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Always at least one decimal place and at most two; for example 12 shows as 12.0 and
            // 3.456 as 3.46.
            DecimalFormat decimalFormat = new DecimalFormat("###0.0#");
            return decimalFormat.format(value);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The axis value is a ratio; for example 0.0123 shows as 1.23%.
            DecimalFormat decimalFormat = new DecimalFormat("#0.00%");
            return decimalFormat.format(value);
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.0#");
            return decimalFormat.format(value);
        }
    }

}
