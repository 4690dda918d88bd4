/*
 * One bar's MACD state: both EMAs, DIF, its signal line DEA, and the bar value.
 */
package com.bralevo.stockchart.bean;

public class MacdBean {
	 public float eMA12;
	    public float eMA26;
	    public float DIFs;
	    public float DEAs;
	    public float MACDs;

	    /**
	     * MACD一般用参数（12,26,9）
	     * EMA 快线EMA（12）   慢线EMA（26）
	     */

}
