/*
 * Renderer for the order-notice minute chart. Each drawData stores the pixel position of the last
 * point of the first dataset. getW and getH use that position to place the notice text just up and
 * left of the latest price while keeping it inside the chart. The caller supplies the text pieces,
 * the paint and the chart size through the setters. If the chart's symbol equals the notice's
 * quote code, a red or green dot marks the latest price.
 */
package com.bralevo.stockchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * 分时图渲染：记下最新价在图上的位置，下单提醒（用户名+看涨/看跌+金额）放在它的左上方；
 * 提醒属于本图的品种时，最新价处画一个红/绿点
 */
public class MyLineChartRenderer extends DataRenderer {

    private String mSymbol;
    private String quotecode;
    private String tradeType;
    /**
     * Text parts default to "" so the width measurement never meets null.
     */
    private String orderTypeText = "";
    private String userName = "";
    private String money = "";
    private Paint orderPaint;
    private int linechartW;
    private int linechartH;
    // 最新价的像素位置，画过分时线后才有
    private float lastX = -1;
    private float lastY = -1;

    public MyLineChartRenderer(Chart chart) {
        super(chart);
    }

    @Override
    public void drawData(Canvas c) {
        // Runs first so the dot is painted over the line.
        super.drawData(c);
        if (mChart.getData().getDataSets().isEmpty()) {
            return;
        }
        List<? extends Entry> entries = mChart.getData().getDataSets().get(0).getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Entry last = entries.get(entries.size() - 1);
        lastX = mChart.getPixelX(last.getXIndex());
        lastY = mChart.getPixelY(last.getVal(), mChart.getAxisLeft());
        // mSymbol null or a different code means no dot; the notice position is still updated.
        if (mSymbol != null && mSymbol.equals(quotecode)) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            // tradeType "1" (buy up) gives red; any other value, including null, gives green.
            mRenderPaint.setColor("1".equals(tradeType) ? Color.parseColor("#FF4E56") : Color.parseColor("#2EBA80"));
            c.drawCircle(lastX, lastY, Utils.convertDpToPixel(3f), mRenderPaint);
        }
    }

    private float textWidth() {
        return orderPaint == null ? 0 : orderPaint.measureText(userName + orderTypeText + money);
    }

    private float textHeight() {
        // Ascent is negative, so this is the full line height.
        return orderPaint == null ? 0 : orderPaint.getFontMetrics().descent - orderPaint.getFontMetrics().ascent;
    }

    /**
     * 提醒文字的左边距：文字右端对着最新价，且整段文字留在图内
     */
    public int getW() {
        // Example: lastX 500, width 120, chart 600 gives min(380, 480) = 380. With lastX 50 the
        // result −70 is raised to 0. An unset chart width of 0 also gives 0.
        return (int) Math.max(0, Math.min(lastX - textWidth(), linechartW - textWidth()));
    }

    /**
     * 提醒文字的上边距：文字在最新价上方，且整段文字留在图内
     */
    public int getH() {
        // Same rule vertically. Example: lastY 200, height 30, chart 400 gives 170.
        return (int) Math.max(0, Math.min(lastY - textHeight(), linechartH - textHeight()));
    }

    public void setmSymbol(String mSymbol) {
        this.mSymbol = mSymbol;
    }

    public void setQuotecode(String quotecode) {
        this.quotecode = quotecode;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setOrderTypeText(String orderTypeText) {
        this.orderTypeText = orderTypeText;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderPaint(Paint orderPaint) {
        this.orderPaint = orderPaint;
    }

    public void setLinechartW(int linechartW) {
        this.linechartW = linechartW;
    }

    public void setLinechartH(int linechartH) {
        this.linechartH = linechartH;
    }
}
