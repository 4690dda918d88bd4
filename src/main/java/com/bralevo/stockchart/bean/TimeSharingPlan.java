/*
 * Minute-chart reply with the session's open and close times and two parallel lists. Entry i of
 * dateList is the time of entry i of dataList. The prices are boxed Floats, and the -1 marker for
 * a minute with no trades has to be checked by whoever reads them.
 */
package com.bralevo.stockchart.bean;

import java.util.List;

/**
 * 分时（或分时均线）接口返回：{"code":200,"msg":"","data":{"open":"yyyy-MM-dd HH:mm:ss","close":"..",
 * "dateList":[..],"dataList":[价格,..]}}，价格为 -1 表示该分钟没有成交
 */
public class TimeSharingPlan {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Session start and end as date-time strings, not prices.
         */
        private String open;
        private String close;
        private List<String> dateList;
        /**
         * Same length and order as dateList.
         */
        private List<Float> dataList;

        public String getOpen() {
            return open;
        }

        public String getClose() {
            return close;
        }

        public List<String> getDateList() {
            return dateList;
        }

        public List<Float> getDataList() {
            return dataList;
        }
    }
}
