/*
 * One candlestick bar: date label, prices, and the change from open to close.
 */
package com.bralevo.stockchart.bean;

public class KLineBean {
	public String date;
    public float open;
    public float close;
    public float low;
    public float high;

    public float zhangdie;
    public float zhangfu;
}
