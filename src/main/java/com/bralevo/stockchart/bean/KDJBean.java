/*
 * One bar's KDJ values, with the high and low of the price range its RSV was computed from;
 * DataParse.parseKDJ fills one per bar.
 */
package com.bralevo.stockchart.bean;

public class KDJBean {
	/**
	 * N日内用收盘价与最高价比较之乖离程度=(收盘价－N日内最低价)÷(N日内最高价－N日内最低价)×100%
	 * RSV∈[0,100]
	 */
    public float rSV;
    /**
     * 2/3×前日K值+1/3×当天RSV。即K=(2/3)×前一日K值+(1/3)×当日RSV
     */
    public float Ks;
    /**
     * 2/3×前一日D值+1/3×当日K值。即当日D值=(2/3)×前一日D值+(1/3)×当日K值
     */
    public float Ds;
    /**
     * J值=3K值－2D值
     */
    public float Js;
    
    /**
     * N日内的最高价
     */
    public float high;
    
    /**
     * Lower bound of the range used for this bar's RSV, paired with high.
     */
    public float low;
    
    
}
