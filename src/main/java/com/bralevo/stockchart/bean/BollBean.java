/*
 * One bar's Bollinger bands, filled by DataParse.parseBoll, plus that bar's own close.
 */
package com.bralevo.stockchart.bean;

public class BollBean {
	/**
	 * 中轨线=N日的移动平均线
	 */
    public float mb;
    /**
     * 上轨线=中轨线+两倍的标准差
     */
    public float up;
    /**
     * 下轨线=中轨线－两倍的标准差
     */
    public float dn;
    
    public float preClose;
}
