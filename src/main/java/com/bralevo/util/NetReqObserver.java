/*
 * Base RxJava subscriber for network calls. onError turns unknown-host and timeout failures into
 * Errors with user-facing messages, onNext sends null items to _onError and all others to
 * onSuccess, and _onError only logs by default.
 */
package com.bralevo.util;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

public abstract class NetReqObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof UnknownHostException) {
            _onError(new Error("网络请求失败,请检查您的网络设置"));
        } else if (e instanceof SocketTimeoutException) {
            _onError(new Error("网络请求超时,请稍后再试"));
        }else{
            _onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if(t==null){
            _onError(new Error("获取网络数据失败"));
        }else{
            onSuccess(t);
        }
    }

    /**
     * Subclasses may override this to show the error; any exception thrown while logging is
     * caught.
     */
    public void _onError(Throwable e) {
        try {
            Log.e("网络请求", e.getMessage());
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 请求成功后的回调
     */
    public abstract void onSuccess(T t);
}
