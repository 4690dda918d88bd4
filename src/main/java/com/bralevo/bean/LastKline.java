/*
 * Holds the most recent K-line for a quote. Prices are floats, and both dates stay as strings in
 * the format shown above, so parsing them is left to callers.
 */
package com.bralevo.bean;

/**
 * 最新一根K线：{"data":{"open":..,"close":..,"low":..,"high":..,"startDate":"yyyy-MM-dd HH:mm:ss","endDate":".."}}
 */
public class LastKline {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One candle: four prices plus the start and end of its period.
     */
    public static class DataBean {
        private float open;
        private float close;
        private float low;
        private float high;
        private String startDate;
        private String endDate;

        public float getOpen() {
            return open;
        }

        public float getClose() {
            return close;
        }

        public float getLow() {
            return low;
        }

        public float getHigh() {
            return high;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
