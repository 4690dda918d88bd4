/*
 * Builds Retrofit service proxies on one shared OkHttpClient and wraps RxJava observables so that
 * work runs on the io scheduler and results arrive on the Android main thread. Every request first
 * passes AddCookiesInterceptor, which attaches stored cookies, a bearer token and a JSON header of
 * app and device details. It then passes ReceivedCookiesInterceptor, which saves any Set-Cookie
 * headers, and then the logger. newObserverHttp also unwraps HttpResult and emits its data only
 * for code 200.
 */
package com.bralevo.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bralevo.MainApplication;
import com.bralevo.PrefsUtils;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.UserData;
import com.bralevo.config.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitUtil {

    // BASIC level keeps cookies, tokens and response bodies out of the log
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("网络请求", message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * Application interceptors run in the order they are added, so the request the logger sees
     * already carries the headers set by AddCookiesInterceptor; connect and read timeouts are 10
     * seconds each.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new AddCookiesInterceptor())
            .addInterceptor(new ReceivedCookiesInterceptor())
            .addInterceptor(interceptor)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();


    public static <T> T getService(Class<T> clz) {
        return createService(clz);
    }

    private static <T> T createService(Class<T> clz) {
        // A new Retrofit is built on every call, but all services share the static client and its
        // cookie handling; the base URL comes from Config.
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(clz);
    }

    public static <T> T getQuoteService(Class<T> clz) {

        return createQuoteService(clz);
    }

    /**
     * Same setup as createService, except that the base URL is Config.BASE_QUERY_QUOTE.
     */
    private static <T> T createQuoteService(Class<T> clz) {
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_QUERY_QUOTE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(clz);
    }

    private static <T> Observable.Transformer<T, T> applyScheduer() {
        // map(t -> t) leaves items unchanged; only the thread switching has an effect.
        return observable -> observable.map(t -> t)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Subscription newObserver(Observable<T> observable, Observer<T> observer) {
        return observable.compose(RetrofitUtil.applyScheduer())
                .subscribe(observer);
    }

    private static <T> Observable.Transformer<HttpResult<T>, T> applyScheduerHttp() {
        // Emits null when data is null or the code is not 200. RxJava 1 allows null items, so with
        // a NetReqObserver that null becomes an _onError call. Example: code 500 with data present
        // still yields null.
        return observable -> observable.map(tHttpResult -> {
            if (tHttpResult.getData() != null) {
                if (tHttpResult.getCode() == 200) {
                    return tHttpResult.getData();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Callers subscribe with an observer typed on the unwrapped data, not on HttpResult.
     */
    public static <T> Subscription newObserverHttp(Observable<HttpResult<T>> observable, Observer<T> observer) {
        return observable.compose(RetrofitUtil.applyScheduerHttp())
                .subscribe(observer);
    }

    /**
     * This OkHttp interceptor receives message response headers with the name Set-Cookie
     */
    static class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request goes on first; cookies are read from the response afterwards.
            Response originalResponse = chain.proceed(chain.request());
            // Responses without Set-Cookie leave the stored set alone; otherwise the whole stored
            // set is replaced by this response's headers, not merged with them.
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                HashSet<String> cookies = new HashSet<>();
                for (String header : originalResponse.headers("Set-Cookie")) {
                    cookies.add(header);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                MainApplication.getInstance().getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                        .putStringSet(PreferencesUtils.PREF_COOKIES_VALUE, cookies)
                        .apply();
            }
            return originalResponse;
        }
    }

    /**
     * This OkHttp interceptor adds message request headers with the name Cookie.
     */
    static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Each stored cookie becomes its own Cookie header; when none are stored, the empty
            // default adds nothing.
            HashSet<String> cookies = (HashSet<String>) MainApplication.getInstance().getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE)
                    .getStringSet(PreferencesUtils.PREF_COOKIES_VALUE, new HashSet<String>());
            for (String cookie : cookies) {
                builder.addHeader("Cookie", cookie);
                Log.v("OkHttp", "Adding Header: Cookie");
            }
            String userJson = PrefsUtils.getString(MainApplication.getInstance(), PreferencesUtils.UserDataMap, "");
            Gson gson = new Gson();
            // Gson returns null for the empty default, so no Authorization header is sent until
            // user data is stored.
            UserData userData = gson.fromJson(userJson, UserData.class);
            if (userData != null) {
                String token = userData.getToken();
                builder.addHeader("Authorization", "Bearer " + token);
            }
            builder.addHeader("Accept", "text/plain");
            // request-flag carries these app and device values as one JSON object on every
            // request.
            Map<String, Object> map = new HashMap<>();
            map.put("gtClientId", MainApplication.GT_CID);//getui id
            map.put("machine", MainApplication.getUserUUID());
            map.put("versionCode", MainApplication.getVersionCode());
            map.put("version", MainApplication.getVersionName());
            map.put("os", "android");
            map.put("channel", MainApplication.getChannelName());
            map.put("rnVersionCode", MainApplication.getRnVersionCode());
            map.put("rnBranch", MainApplication.rnBranch);
            map.put("imei", MainApplication.getIMEI());
            map.put("sysVersion", Build.VERSION.RELEASE);//系统版本
            map.put("phoneBrand", Build.BRAND);//手机品牌
            map.put("phoneModel", Build.MODEL);//型号
            // oaid is added only when non-empty; every other entry is always put, whatever its
            // value.
            if (!TextUtils.isEmpty(MainApplication.oaid)) {
                map.put("oaid", MainApplication.oaid);
            }
            builder.addHeader("request-flag", gson.toJson(map));
            return chain.proceed(builder.build());
        }
    }
}
