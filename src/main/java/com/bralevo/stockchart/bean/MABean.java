/*
 * One bar's 5, 10, 20 and 60-period moving averages, the window sums behind them, and the bar's
 * close.
 */
package com.bralevo.stockchart.bean;

public class MABean {
	  public float ma5;
	    public float ma10;
	    public float ma20;
	    public float ma60;
	    public float ma5Sum;
	    public float ma10Sum;
	    public float ma20Sum;
	    public float ma60Sum;
		public float preClose;

}
