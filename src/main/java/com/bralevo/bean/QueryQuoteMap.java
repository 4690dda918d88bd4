/*
 * Quote reply whose data maps each contract code to its quote. MainApplication keeps the latest
 * one and the one before it in newResult and preResult.
 */
package com.bralevo.bean;

import java.util.Map;

/**
 * 行情数据：合约代码 -> 行情
 */
public class QueryQuoteMap {
    private int code;
    private String msg;
    /**
     * Keyed by contract code; the map is null until setData is called or parsing fills it.
     */
    private Map<String, Info> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Info> getData() {
        return data;
    }

    public void setData(Map<String, Info> data) {
        this.data = data;
    }
}
