/*
 * Declares the app's Retrofit HTTP endpoints, each returning an RxJava Observable. Wrapper offers
 * static shortcuts that fetch the service from RetrofitUtil on every call. The initialisation,
 * update, permission, user and defend calls go through getService. The four quote endpoints go
 * through getQuoteService, so they resolve against whatever base URL that service carries.
 */
package com.bralevo.api;

import com.bralevo.bean.AppSpartInfo;
import com.bralevo.bean.Defend;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.InitData;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.Permission;
import com.bralevo.bean.UserData;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.RetrofitUtil;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface JeApi {

    @GET("/api/v2/app/init")
    Observable<HttpResult<InitData>> getGaiLunInit();

    /**
     * An absolute URL, so Retrofit bypasses the service's base URL for this request alone.
     */
    @GET("http://update.example/api/server-update/check")
    Observable<HttpResult<AppSpartInfo>> getAppSpart();

    @GET("/api/v1/checkPermission")
    Observable<HttpResult<Permission>> getPermission();

    /**
     * type and contract become query parameters. This call returns LastKline directly rather than
     * inside HttpResult, like the other quote calls and getDefend.
     */
    @GET("/v2/quote/query/lastKLine")
    Observable<LastKline> getLastKLine(@Query("type") int type, @Query("contract") String contract);


    @GET("/quote/query/shareTime")
    Observable<TimeSharingPlan> getTimeSharingPlan(@Query("contract") String contract);


    @GET("/quote/query/avgKLine")
    Observable<TimeSharingPlan> getTimeSharingAVG(@Query("contract") String contract);


    @GET("/quote/query/kline")
    Observable<KLine> getKLine(@Query("type") int type, @Query("contract") String contract);

    /**
     * Any object may be passed. The service's converter writes it as the POST body.
     */
    @POST("/v2/app/user/v2/getUser")
    Observable<HttpResult<UserData>> getUserInfo(@Body Object object);

    @GET("/api/v1/sys/app/defend")
    Observable<Defend> getDefend();


    /**
     * Callers use these static methods instead of the interface. Each returns a cold Observable,
     * so no request is sent until it is subscribed.
     */
    class Wrapper {

        public static Observable<HttpResult<InitData>> getGaiLunInit() {
            return RetrofitUtil.getService(JeApi.class).getGaiLunInit();
        }

        public static Observable<HttpResult<AppSpartInfo>> getAppSpart() {
            return RetrofitUtil.getService(JeApi.class).getAppSpart();
        }

        public static Observable<HttpResult<Permission>> getPermission() {
            return RetrofitUtil.getService(JeApi.class).getPermission();
        }

        public static Observable<LastKline> getLastKLine(@Query("type") int type, @Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getLastKLine(type, contract);
        }


        public static Observable<TimeSharingPlan> getTimeSharingPlan(@Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getTimeSharingPlan(contract);
        }


        public static Observable<TimeSharingPlan> getTimeSharingAVG(@Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getTimeSharingAVG(contract);
        }


        public static Observable<KLine> getKLine(@Query("type") int type, @Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getKLine(type, contract);
        }

        public static Observable<HttpResult<UserData>> getUserInfo(@Body Object object) {
            return RetrofitUtil.getService(JeApi.class).getUserInfo(object);
        }

        public static Observable<Defend> getDefend() {
            return RetrofitUtil.getService(JeApi.class).getDefend();
        }
    }

}
