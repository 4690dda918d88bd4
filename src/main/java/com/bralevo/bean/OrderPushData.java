/*
 * One order notice from JS, with every field kept as a string. MyLineChartRenderer treats
 * tradeType "1" the same way when it picks the dot colour.
 */
package com.bralevo.bean;

/**
 * 订单推送（JS orderPush 传入的 JSON）
 */
public class OrderPushData {
    private String userName;
    private String tradeType;//"1" 买涨
    private String quotecode;
    private String money;

    public String getUserName() {
        return userName;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getQuotecode() {
        return quotecode;
    }

    public String getMoney() {
        return money;
    }
}
