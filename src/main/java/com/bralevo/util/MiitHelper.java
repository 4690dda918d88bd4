/*
 * Requests device advertising identifiers from the miitmdid SDK and forwards them to an
 * AppIdsUpdater. getDeviceIds picks the init call by Android version and maps several return codes
 * to onError messages. The SDK later delivers identifiers through OnSupport, which hands the
 * supplier to the listener. Return codes that are not listed only reach the debug log.
 */
package com.bralevo.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    /**
     * May be null; every callback checks it first, so a null listener makes all results silent.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int nres;
        // From Android 9 (P) the SDK starts through MdidSdkHelper, the dynamic-loading path;
        // earlier versions construct MdidSdk directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            nres = CallFromReflect(cxt);
        } else {
            nres = DirectCall(cxt);
        }
        long timeGap = System.currentTimeMillis() - timeStart;

        // Each listed code produces exactly one onError call with a fixed message; any other value
        // produces no listener call here.
        if (nres == 1008612) {
            if (_listener != null) {
                _listener.onError("不支持的设备");
            }
        } else if (nres == 1008613) {
            if (_listener != null) {
                _listener.onError("加载配置文件出错");
            }
        } else if (nres == 1008611) {
            if (_listener != null) {
                _listener.onError("不支持的设备厂商");
            }
        } else if (nres == 1008614) {
            if (_listener != null) {
                _listener.onError("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            }
        } else if (nres == 1008615) {
            if (_listener != null) {
                _listener.onError("反射调用出错");
            }
        }

        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(nres));
    }

    /**
     * 动态加载的方式获取OAID、VAID、AAID
     *
     * @param cxt
     * @return 返回码参考ErrorCode类
     */
    private int CallFromReflect(Context cxt) {

        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用方式获取OAID、VAID、AAID
     *
     * @param cxt
     * @return 返回码参考ErrorCode类
     */
    private int DirectCall(Context cxt) {

        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the callback without a listener call, so the caller hears nothing
        // for that request.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String udid = _supplier.getUDID();
        String msg = "support: " + (isSupport ? "true" : "false") + "\n";
        msg += ("UDID: " + udid + "\n");
        msg += ("OAID: " + oaid + "\n");
        msg += ("VAID: " + vaid + "\n");
        msg += ("AAID: " + aaid + "\n");

        //获取完OAID及其他信息后，如果不再需要使用SDK，可以在这里释放资源
        _supplier.shutDown();

        if (_listener != null) {
            _listener.OnIdsAvalid(_supplier);
        }

    }

    /**
     * Implemented by callers: OnIdsAvalid receives the non-null supplier from OnSupport, and
     * onError receives the message for a listed init return code.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull IdSupplier supplier);
        void onError(String msg);
    }
}
