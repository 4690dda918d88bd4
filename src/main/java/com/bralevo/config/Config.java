/*
 * Holds the server base addresses and the endpoint paths the app joins onto them, plus the key
 * used for order data encryption.
 */
package com.bralevo.config;

public class Config {
    /**
     * Not final, unlike the endpoint paths, so it and the next two base values can be reassigned
     * at runtime and later requests pick up the new value.
     */
    public static String BASE_URL = "https://api.app-backend.example/";
    //交易数据加密密钥（AES，16/24/32 字节），见 BsEncryption
    public static String ORDER_KEY = "bralevo-order-k1";
    /**
     * Second base address; the quote query paths below are appended to it, while the other paths
     * use BASE_URL.
     */
    public static String BASE_QUERY_QUOTE = "https://quote.app-backend.example/";
    //版本初始化
    public static final String GaiLunInit = "/api/v2/app/init";
    //校验地址
    public static final String CheckPermission = "/api/v1/checkPermission";

    //K线行情
    public static final String GET_KLINE = "/quote/query/kline";
    //查询分时
    public static final String GET_TIMESHARING = "/quote/query/shareTime";
    //查询分时均线
    public static final String GET_TIMESHARING_AVG = "/quote/query/avgKLine";
    //查询实时k线
    public static final String get_Last_Kline = "/v2/quote/query/lastKLine";

    //APP 更新接口
    public static final String APP_SPARE = "http://update.app-updates.example/api/server-update/check";

    //消息未读数量
    public static final String count = "/app/message/unread/count";

    //获取用户信息
    public static final String GET_USER_Info = "/v2/app/user/v2/getUser";

    //获取防护配置
    public static final String GET_DEFEND = "/api/v1/sys/app/defend";

}
