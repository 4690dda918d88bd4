/*
 * Groups plain message classes: each nested class marks one kind of notification, and its public
 * fields, if any, carry the data, so classes without fields signal only by their type.
 */
package com.bralevo.util;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.bralevo.bean.OrderPushData;

public class VVEvents {

    public static class OrderPush {

        public OrderPushData orderPushData;

    }

    /**
     * 发送消息到RN
     */
    public static class SendMessageToRn {

        /**
         * React Native map to be delivered to the JavaScript side.
         */
        public WritableMap map;

    }

    //刷新最新数据
    public static class RefreshQuote {

    }

    //刷新视商k线
    public static class AddLastVSKlineData {
        public int type;
    }

    //刷新k线
    public static class AddLastKlineData {
        public int type;
    }

    //刷新详情kline
    public static class AddLastAtyKlineData {
        public int type;
    }

    public static class RefreshKLine {
        public String mSymbol;
        public int type;
    }
    public static class RefreshKLinePopupWindow {
        public String mSymbol;
        public int type;
    }
    //刷新视商k线
    public static class RefreshVSKLine {
        public String mSymbol;
        public int type;
    }

    public static class QuoteMarketRN {
        public String mSymbol;
    }

    public static class SendCallback {
        /**
         * React Native callback, to be invoked by whoever receives this message.
         */
        public Callback mCallback;
    }

    public static class RefreshProgress {
    }
}
