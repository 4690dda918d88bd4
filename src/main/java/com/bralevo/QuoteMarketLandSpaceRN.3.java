package com.bralevo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;

import java.text.DecimalFormat;

/**
 * 横向指数
 *
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    /**
     * Context used for every ContextCompat.getColor lookup, so it must be set before
     * initStockChart runs.
     */
    protected Context mContext;

    /**
     * Main K-line chart. The EMA and BOLL charts below get the same setup so they can stand in for
     * it with matching axes.
     */
    private MyCombinedChart combinedchart;
    /**
     * Switches among the MACD, KDJ and RSI panels; see initrgIndicatorsMKR.
     */
    private RadioGroup rgIndicatorsMKR;
    private MyCombinedChart combinedchartboll;
    private MyCombinedChart combinedchartema;
    private MyLineChart lineChart;
    /**
     * The MACD, RSI and KDJ charts use the plain CombinedChart type, while the price charts use
     * MyCombinedChart.
     */
    private CombinedChart macdCombinedChart;
    private CombinedChart rsiCombinedChart;
    private CombinedChart kdjCombinedChart;
    /**
     * Containers whose visibility the indicator RadioGroup toggles, so only one indicator panel
     * shows at a time.
     */
    private LinearLayout llMacd;
    private LinearLayout llKdj;
    private LinearLayout llRsi;

    /**
     * Axes of the minute chart, kept as fields so data-loading code can set ranges and labels
     * later.
     */
    MyXAxis xAxisLine;
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;

    //K线x轴
    XAxis xAxisK;
    /**
     * Kept per chart so each price chart's x axis can be changed on its own.
     */
    XAxis xAxisEma;
    XAxis xAxisBoll;
    //K线右侧y轴
    YAxis axisRightK;
    /**
     * The right axes of the K-line charts all have labels turned off; they are kept so their range
     * can still be set.
     */
    YAxis axisRightMacd;
    YAxis axisRightEma;
    YAxis axisRightBoll;
    YAxis axisRightRsi;
    YAxis axisRightKdj;
    //K线左侧y轴
    YAxis axisLeftK;
    /**
     * Left axes carry the visible labels on every K-line and indicator chart.
     */
    YAxis axisLeftMacd;
    YAxis axisLeftEma;
    YAxis axisLeftBoll;
    YAxis axisLeftKdj;
    YAxis axisLeftRsi;

    //分时左侧Y轴文字格式化
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // At least one and at most two decimals, with no grouping separator: 3012.456 gives
            // "3012.46" and 5 gives "5.0". DecimalFormat rounds half-even by default. A new
            // instance is made on each call, so no formatter is shared between calls.
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);   //返回要显示的值
        }
    }

    //分时右侧Y轴文字格式化
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The percent pattern multiplies by 100, so the value must be a fraction: 0.0123 gives
            // "1.23%" and -0.05 gives "-5.00%".
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);   //返回要显示的值
        }
    }

    //K线左侧Y轴文字格式化
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Same pattern as the minute chart's left axis: 12.3 gives "12.3" and 12 gives "12.0".
            DecimalFormat mFormat = new DecimalFormat("###0.0#");
            return mFormat.format(value);   //返回要显示的值
        }
    }


    /**
     * 初始化图
     */
    private void initStockChart() {

        //设置绘图缓存
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);

        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);

        // The minute and K-line setups touch different charts, so their order does not matter.
        initMinute();
        initKLine();
    }

    /**
     * 初始化分时图
     */
    private void initMinute() {
        // Turns off pinch and double-tap zoom on both axes, so the minute chart always shows its
        // full range.
        lineChart.setScaleEnabled(false);//设置为false,图表在x轴和y轴上都不会被缩放，默认值为true。
        lineChart.setDrawBorders(true);// 是否显示边界
        lineChart.setBorderWidth(1);//线的宽度，单位dp
        // The border uses the same color as the background, so it does not stand out.
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        // An empty description hides the corner text. An empty no-data text leaves the chart blank
        // until data arrives.
        lineChart.setDescription("");                               //设置右下角信息
        lineChart.setNoDataText("");                            //设置没有数据时显示的内容


        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));


        lineChart.getLegend().setEnabled(false);         //不显示图例

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置


        axisLeftLine = lineChart.getAxisLeft();          //左侧Y轴
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        // Forcing five labels spreads them evenly from the axis minimum to its maximum, both ends
        // included.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);  //不绘制网格线
        axisLeftLine.setDrawAxisLine(false);  //不显示轴线
        axisLeftLine.setValueFormatter(new QuoteMarketLandSpaceRN.MyLYAxisValueFormatter());   //设置标签显示的字符串格式
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With two forced labels, only the minimum and maximum percentages are shown.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new QuoteMarketLandSpaceRN.MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);  //不绘制网格线
        axisRightLine.setDrawAxisLine(false);
        // The grid and axis line use the background color, so they blend in. Only the bottom
        // labels stay visible.
        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
    }

    /**
     * 初始化K线
     */
    private void initKLine() {


        combinedchart.setDrawBorders(true);// 是否显示边界
        combinedchart.setBorderWidth(1);//线的宽度，单位Dp
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchart.setDescription("");                               //设置右下角信息
        combinedchart.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchart.setDragEnabled(true); //使图表可拖动
        // Double-tap zoom and y scaling are off, so the user can only stretch the charts
        // horizontally.
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        // The y range is recomputed from the entries in view while dragging or zooming, so bars
        // scrolled into view are not clipped.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegend = combinedchart.getLegend();          //设置图例
        combinedChartLegend.setEnabled(false);         //不显示图例


        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true); //绘制标签
        // Dashes are 10 long with 5-long gaps and zero phase.
        xAxisK.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置
        axisLeftK = combinedchart.getAxisLeft();          //左侧Y轴
        axisLeftK.setDrawGridLines(false);  //不绘制网格线
        axisLeftK.setDrawAxisLine(false);  //不显示轴线
        axisLeftK.setDrawLabels(true);   //显示标签文本
        axisLeftK.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        // The left axis supplies the five visible price labels.
        axisLeftK.setLabelCount(5, true);   //标签数，强制均分

        axisRightK = combinedchart.getAxisRight();    //右侧Y轴
        axisRightK.setDrawLabels(false);   //不显示标签文本
        axisRightK.setDrawGridLines(false);  //不绘制网格线
        axisRightK.setDrawAxisLine(false);  //不显示轴线
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        // A count of 5 matches the left axis, although the labels on this axis are not drawn.
        axisRightK.setLabelCount(5, true);   //标签数，强制均分

        // With deceleration off, the chart stops the moment the finger lifts.
        combinedchart.setDragDecelerationEnabled(false);    //关闭拖动减速


        //macd
        macdCombinedChart.setDrawBorders(true);// 是否显示边界
        macdCombinedChart.setBorderWidth(1);//线的宽度，单位Dp
        macdCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        macdCombinedChart.setDescription("");                               //设置右下角信息
        macdCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        macdCombinedChart.setDragEnabled(true); //使图表可拖动
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend macdCombinedChartLegend = macdCombinedChart.getLegend();          //设置图例
        macdCombinedChartLegend.setEnabled(false);         //不显示图例


        XAxis macdCombinedChartXAxis = macdCombinedChart.getXAxis();
        macdCombinedChartXAxis.setDrawGridLines(false);         //不绘制网格线
        // The indicator x axis sits at the top with no grid, so it does not draw labels along the
        // bottom edge.
        macdCombinedChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftMacd = macdCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftMacd.setDrawGridLines(false);  //不绘制网格线
        axisLeftMacd.setDrawAxisLine(false);  //不显示轴线
        axisLeftMacd.setDrawLabels(true);   //显示标签文本
        axisLeftMacd.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        // The indicator panels are short, so they use three forced labels: minimum, middle and
        // maximum.
        axisLeftMacd.setLabelCount(3, true);   //标签数，强制均分

        axisRightMacd = macdCombinedChart.getAxisRight();    //右侧Y轴
        axisRightMacd.setDrawLabels(false);   //不显示标签文本
        axisRightMacd.setDrawGridLines(false);  //不绘制网格线
        axisRightMacd.setDrawAxisLine(false);  //不显示轴线
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightMacd.setLabelCount(3, true);   //标签数，强制均分

        macdCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速

        //Ema
        combinedchartema.setDrawBorders(true);// 是否显示边界
        combinedchartema.setBorderWidth(1);//线的宽度，单位dp
        combinedchartema.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartema.setDescription("");                               //设置右下角信息
        combinedchartema.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchartema.setDragEnabled(true); //使图表可拖动
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegendEma = combinedchartema.getLegend();          //设置图例
        combinedChartLegendEma.setEnabled(false);         //不显示图例


        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true); //绘制标签
        xAxisEma.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置

        axisLeftEma = combinedchartema.getAxisLeft();          //左侧Y轴
        axisLeftEma.setDrawGridLines(false);  //不绘制网格线
        axisLeftEma.setDrawAxisLine(false);  //不显示轴线
        axisLeftEma.setDrawLabels(true);   //显示标签文本
        axisLeftEma.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftEma.setLabelCount(5, true);   //标签数，强制均分

        axisRightEma = combinedchartema.getAxisRight();    //右侧Y轴
        axisRightEma.setDrawLabels(false);   //不显示标签文本
        axisRightEma.setDrawGridLines(false);  //不绘制网格线
        axisRightEma.setDrawAxisLine(false);  //不显示轴线
        axisRightEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightEma.setLabelCount(5, true);   //标签数，强制均分

        combinedchartema.setDragDecelerationEnabled(false);    //关闭拖动减速

        //Boll
        combinedchartboll.setDrawBorders(true);// 是否显示边界
        combinedchartboll.setBorderWidth(1);//线的宽度，单位dp
        combinedchartboll.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartboll.setDescription("");                               //设置右下角信息
        combinedchartboll.setNoDataText("");                            //设置没有数据时显示的内容
        combinedchartboll.setDragEnabled(true); //使图表可拖动
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend combinedChartLegendBoll = combinedchartboll.getLegend();          //设置图例
        combinedChartLegendBoll.setEnabled(false);         //不显示图例


        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true); //绘制标签
        xAxisBoll.enableGridDashedLine(10, 5, 0);//网格表格虚线
        xAxisBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));// 底部边界字体颜色
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);   //x轴位置

        axisLeftBoll = combinedchartboll.getAxisLeft();          //左侧Y轴
        axisLeftBoll.setDrawGridLines(false);  //不绘制网格线
        axisLeftBoll.setDrawAxisLine(false);  //不显示轴线
        axisLeftBoll.setDrawLabels(true);   //显示标签文本
        axisLeftBoll.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftBoll.setLabelCount(5, true);   //标签数，强制均分

        axisRightBoll = combinedchartboll.getAxisRight();    //右侧Y轴
        axisRightBoll.setDrawLabels(false);   //不显示标签文本
        axisRightBoll.setDrawGridLines(false);  //不绘制网格线
        axisRightBoll.setDrawAxisLine(false);  //不显示轴线
        axisRightBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightBoll.setLabelCount(5, true);   //标签数，强制均分

        combinedchartboll.setDragDecelerationEnabled(false);    //关闭拖动减速


        //KDJ
        kdjCombinedChart.setDrawBorders(true);// 是否显示边界
        kdjCombinedChart.setBorderWidth(1);//线的宽度，单位Dp
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        kdjCombinedChart.setDescription("");                               //设置右下角信息
        kdjCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        kdjCombinedChart.setDragEnabled(true); //使图表可拖动
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend kdjCombinedChartLegend = kdjCombinedChart.getLegend();          //设置图例
        kdjCombinedChartLegend.setEnabled(false);         //不显示图例


        XAxis kdjCombinedChartkdjChartXAxis = kdjCombinedChart.getXAxis();
        kdjCombinedChartkdjChartXAxis.setDrawGridLines(false);         //不绘制网格线
        kdjCombinedChartkdjChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftKdj = kdjCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftKdj.setDrawGridLines(false);  //不绘制网格线
        axisLeftKdj.setDrawAxisLine(false);  //不显示轴线
        axisLeftKdj.setDrawLabels(true);   //显示标签文本
        axisLeftKdj.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftKdj.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftKdj.setLabelCount(3, true);   //标签数，强制均分

        axisRightKdj = kdjCombinedChart.getAxisRight();    //右侧Y轴
        axisRightKdj.setDrawLabels(false);   //不显示标签文本
        axisRightKdj.setDrawGridLines(false);  //不绘制网格线
        axisRightKdj.setDrawAxisLine(false);  //不显示轴线
        axisRightKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightKdj.setLabelCount(3, true);   //标签数，强制均分

        kdjCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速


        //Rsi
        rsiCombinedChart.setDrawBorders(true);// 是否显示边界
        rsiCombinedChart.setBorderWidth(1);//线的宽度，单位dp
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        rsiCombinedChart.setDescription("");                               //设置右下角信息
        rsiCombinedChart.setNoDataText("");                            //设置没有数据时显示的内容
        rsiCombinedChart.setDragEnabled(true); //使图表可拖动
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));    //背景色

        Legend rsiCombinedChartLegend = rsiCombinedChart.getLegend();          //设置图例
        rsiCombinedChartLegend.setEnabled(false);         //不显示图例


        XAxis rsiCombinedChartkdjChartXAxis = rsiCombinedChart.getXAxis();
        rsiCombinedChartkdjChartXAxis.setDrawGridLines(false);         //不绘制网格线
        rsiCombinedChartkdjChartXAxis.setPosition(XAxis.XAxisPosition.TOP);   //x轴位置

        axisLeftRsi = rsiCombinedChart.getAxisLeft();          //左侧Y轴
        axisLeftRsi.setDrawGridLines(false);  //不绘制网格线
        axisLeftRsi.setDrawAxisLine(false);  //不显示轴线
        axisLeftRsi.setDrawLabels(true);   //显示标签文本
        axisLeftRsi.setValueFormatter(new QuoteMarketLandSpaceRN.MyKLYAxisValueFormatter());  //设置标签显示的字符串格式
        axisLeftRsi.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText)); //字体颜色
        axisLeftRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  //y轴位置
        axisLeftRsi.setLabelCount(3, true);   //标签数，强制均分

        axisRightRsi = rsiCombinedChart.getAxisRight();    //右侧Y轴
        axisRightRsi.setDrawLabels(false);   //不显示标签文本
        axisRightRsi.setDrawGridLines(false);  //不绘制网格线
        axisRightRsi.setDrawAxisLine(false);  //不显示轴线
        axisRightRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));   //网格线颜色
        axisRightRsi.setLabelCount(3, true);   //标签数，强制均分

        rsiCombinedChart.setDragDecelerationEnabled(false);    //关闭拖动减速

    }


    /**
     * 指标切换
     */
    private void initrgIndicatorsMKR() {
        rgIndicatorsMKR.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup rg, @IdRes int idRes) {
                        if (idRes == R.id.rb_MACD) {
                            // INVISIBLE rather than GONE keeps each hidden panel's layout space,
                            // so the surrounding views do not move when switching.
                            llRsi.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.INVISIBLE);
                            llMacd.setVisibility(View.VISIBLE);
                        } else if (idRes == R.id.rb_KDJ) {
                            llRsi.setVisibility(View.INVISIBLE);
                            llMacd.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.VISIBLE);
                        } else if (idRes == R.id.rb_RSI) {
                            llMacd.setVisibility(View.INVISIBLE);
                            llKdj.setVisibility(View.INVISIBLE);
                            // An id that matches none of the three buttons leaves all visibility
                            // as it was.
                            llRsi.setVisibility(View.VISIBLE);
                        }
                    }
                });


    }


}
