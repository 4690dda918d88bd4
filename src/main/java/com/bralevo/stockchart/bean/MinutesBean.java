/*
 * One intraday minute point: its price, its change from the previous close, and its time label.
 */
package com.bralevo.stockchart.bean;

public class MinutesBean {
    public float percent;
    public float cha;
    public float price;
    public String time;

	
}
