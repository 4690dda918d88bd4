package com.bralevo.stockchart.bean;

/**
 * Values stay 0 until enough bars exist; parseRSI decides which ones are filled.
 */
public class RSIBean {
	/**
	 * 6日
	 */
	public float rsi1;
	/**
	 *  12日
	 */
	public float rsi2;
	/**
	 * 24日
	 */
	public float rsi3;

	/**
	 * 用6日上涨总幅度(A)，加上6日下跌幅(D)的总和，比较上涨的幅度占波动的百分比，最后再乘于１００就是６日强弱指标值
	 * 一般采用6日,12日,24日即RSI1, RSI2, RSI3
	 */
 }
