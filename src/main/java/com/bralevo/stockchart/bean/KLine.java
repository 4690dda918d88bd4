/*
 * K-line reply in which dateList and dataList run in parallel: entry i of each describes the same
 * candle.
 */
package com.bralevo.stockchart.bean;

import java.util.List;

/**
 * K线接口返回：{"code":200,"msg":"","data":{"dateList":["yyyy-MM-dd HH:mm:ss",..],"dataList":[[open,close,low,high],..]}}
 */
public class KLine {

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
         * Dates are kept as strings in the format shown above.
         */
        private List<String> dateList;
        // 每根K线依次为 开、收、低、高
        private List<List<Float>> dataList;

        public List<String> getDateList() {
            return dateList;
        }

        public List<List<Float>> getDataList() {
            return dataList;
        }
    }
}
