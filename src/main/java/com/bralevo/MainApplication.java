/*
 * Sets up process-wide state when the app starts and keeps it in static fields that the rest of
 * the app reads directly. onCreate stores the instance, installs the default EventBus, reads the
 * app label and push token, asks MiitHelper for the OAID, starts the version-info request and
 * initialises Getui push. The static helpers dereference that stored instance, so none of them may
 * be called before onCreate has run. newResult, preResult, initData, oaid and deviceToken are
 * filled as data arrives and can be null until then.
 */
package com.bralevo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralevo.api.JeApi;
import com.bralevo.bean.InitData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.service.MyGTIntentService;
import com.bralevo.util.IOUtils;
import com.bralevo.util.MiitHelper;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.RetrofitUtil;
import com.bun.miitmdid.supplier.IdSupplier;
import com.igexin.sdk.PushManager;
import com.je.MyEventBusIndex;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class MainApplication extends Application {

    /**
     * Set first in onCreate; until then every static helper below that touches it throws
     * NullPointerException.
     */
    private static MainApplication instance;

    //最新一次行情与上一次行情
    public static QueryQuoteMap newResult;
    public static QueryQuoteMap preResult;
    //启动时获取的版本信息
    public static InitData initData;
    //App 在前台时才把推送交给 RN
    public static boolean isPushJs;
    /**
     * Public flag shared across the app; nothing in this class reads or writes it.
     */
    public static boolean isShowMJ;
    //个推 clientId
    public static String GT_CID;
    //友盟推送 deviceToken
    public static String deviceToken;
    /**
     * Filled only from the MiitHelper success callback; stays null if onError is called instead.
     */
    public static String oaid;
    //RN 热更新分支，PreferencesUtils 加载前必须赋值
    public static String rnBranch = BuildConfig.FLAVOR;
    //更新提示中显示的应用名，PreferencesUtils 加载前必须赋值
    public static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so the calls that follow, and anything they trigger, can
        // already use getInstance().
        instance = this;
        //订阅索引装入默认 EventBus；同一进程里再建 Application（如测试）时默认实例已在，沿用它
        try {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException alreadyInstalled) {
        }
        // Holds the user-visible label from the manifest, not the package id, despite the field
        // name.
        packageName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Read once at startup; this class does not refresh it later.
        deviceToken = PushAgent.getInstance(this).getRegistrationId();
        // oaid is only written inside OnIdsAvalid; the empty onError leaves it as it was.
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull IdSupplier supplier) {
                oaid = supplier.getOAID();
            }

            @Override
            public void onError(String msg) {
            }
        }).getDeviceIds(this);
        // initData is only assigned in onSuccess, so readers must cope with null if the request
        // has not finished or has failed.
        getInitData();
        //个推：初始化并指定接收消息的 MyGTIntentService
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, MyGTIntentService.class);
    }

    //获取版本信息，MainActivity 据此提示更新
    private void getInitData() {
        RetrofitUtil.newObserverHttp(JeApi.Wrapper.getGaiLunInit(), new NetReqObserver<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                initData = data;
            }
        });
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Looks up this app's own package; NameNotFoundException is rethrown unchecked so callers need
     * no try block.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Queries the PackageManager on every call; nothing is cached.
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * Same value as the default of rnBranch: the build flavor.
     */
    public static String getChannelName() {
        return BuildConfig.FLAVOR;
    }

    //设备唯一标识，没有时生成并保存，卸载重装后仍相同
    public static String getUserUUID() {
        // A null or empty stored value makes the code generate and save a new id, so later calls
        // return the saved one.
        String uuid = IOUtils.getUUID(instance);
        if (TextUtils.isEmpty(uuid)) {
            uuid = IOUtils.get32UUID();
            IOUtils.saveUUID(instance, uuid);
        }
        return uuid;
    }

    //没有读取手机状态的权限时为空
    public static String getIMEI() {
        TelephonyManager manager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Returns "1" when no RN hot-update version has been stored yet.
     */
    public static String getRnVersionCode() {
        return PreferencesUtils.getString(instance, PreferencesUtils.RnUpdateVersionQsy, "1");
    }
}
