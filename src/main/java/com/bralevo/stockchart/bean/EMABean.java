/*
 * One bar's 12- and 26-period exponential averages of the close.
 */
package com.bralevo.stockchart.bean;

public class EMABean {
	 public float ema1;
	    public float ema2;
}
