/*
 * Exposes a React Native native module that lets JavaScript drive native screens and services.
 * Many methods post EventBus events that native views consume, start activities through the
 * application context, or reply through a one-shot Callback or a device event. Quote data comes in
 * through freshQuotation and goes out through getQutaionData, and both work on the
 * MainApplication.newResult and preResult snapshots. updateApp hands a diff package to
 * ApkUpdateTask, which downloads, patches and signature-checks it in the background. The task
 * installs the result only while isUpdate stays true. Customer service, fingerprint, push and
 * payment calls are thin wrappers over their SDKs.
 */
package com.bralevo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.ishumei.smantifraud.SmAntiFraud;
import com.bralevo.apputil.AppMarketUtils;
import com.bralevo.bean.Info;
import com.bralevo.bean.NewVersion;
import com.bralevo.bean.OrderPushData;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.bean.UserData;
import com.bralevo.patch.ApkUtils;
import com.bralevo.patch.Contants;
import com.bralevo.patch.DownLoadUtils;
import com.bralevo.sm.DataBodyBeen;
import com.bralevo.util.BsEncryption;
import com.bralevo.util.BsPatch;
import com.bralevo.util.PreferencesUtils;
import com.bralevo.util.VVEvents;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.message.PushAgent;
import com.unionpay.UPPayAssistEx;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * React Native creates this with the bridge context, which is held in both mContext and
 * reactApplicationContext and is not an Activity. Screen launches below therefore add
 * FLAG_ACTIVITY_NEW_TASK or go through getCurrentActivity.
 */
public class MyNativeModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mContext;
    private final ReactApplicationContext reactApplicationContext;
    private static final String TAG = "<Je>";
    private FingerprintIdentify mFingerprintIdentify;
    /**
     * Percent pattern: DecimalFormat multiplies by 100 before printing, so 0.003659 prints as
     * "0.37%" with at most two fraction digits.
     */
    private DecimalFormat fnum;
    /**
     * Plain number with at most two fraction digits and no grouping separator; 45.0 prints as
     * "45".
     */
    private DecimalFormat fnum1;
    /**
     * Last unread count sent to JS. It starts at 0, so an initial report of 0 is not emitted.
     */
    private int mCount = 0;
    /**
     * Gate for installing a merged APK. JS clears it through setUpdate, updata sets it back to
     * true before each task, and onPostExecute restores true whenever it skips installing.
     */
    boolean isUpdate = true;

    public MyNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        this.reactApplicationContext = reactContext;
        fnum = new DecimalFormat("###.##%");
        fnum1 = new DecimalFormat("####.##");
        //初始化指纹识别模块
        mFingerprintIdentify = new FingerprintIdentify(reactContext);
        //开启兼容Android L也支持指纹识别
        mFingerprintIdentify.setSupportAndroidL(true);
        //注册当有指纹硬件而无权限时的回调
        mFingerprintIdentify.setExceptionListener(new BaseFingerprint.ExceptionListener() {
            // Fingerprint library failures are only logged; startIdentify later reports
            // availability through isHardwareEnable and isRegisteredFingerprint.
            @Override
            public void onCatchException(Throwable exception) {
                Log.i(TAG, exception.getMessage());
            }
        });
        // Runs after the configuration calls, so the compatibility flag and the exception listener
        // are already set when the library initialises.
        mFingerprintIdentify.init();

    }

    /**
     * 刷新K线界面
     * symbol
     * type:样式选择
     */
    @ReactMethod
    public void refreshKLine(String symbol, int type) {
        //刷新界面
        VVEvents.RefreshKLine refreshKLine = new VVEvents.RefreshKLine();
        refreshKLine.mSymbol = symbol;
        refreshKLine.type = type;
        // postSticky keeps the last RefreshKLine in EventBus, so a subscriber that registers after
        // this call still receives the symbol and style.
        EventBus.getDefault().postSticky(refreshKLine);
    }

    /**
     * 刷新仿K线弹框界面
     * symbol
     * type:样式选择
     */
    @ReactMethod
    public void refreshKLinePopupWindow(String symbol, int type) {
        //刷新仿K线弹框界面
        VVEvents.RefreshKLinePopupWindow refreshKLine = new VVEvents.RefreshKLinePopupWindow();
        refreshKLine.mSymbol = symbol;
        refreshKLine.type = type;
        // Sticky like refreshKLine but with its own event class, so only RefreshKLinePopupWindow
        // subscribers react and its retained value is kept separately.
        EventBus.getDefault().postSticky(refreshKLine);
    }

    //判断是否需要更新
    @ReactMethod
    public void getPackageName(Callback callback) {

        // Replies with the current value of the static PreferencesUtils.UpdatePackageName field;
        // nothing in this class changes it.
        callback.invoke(PreferencesUtils.UpdatePackageName);

    }

    /**
     * 刷新仿K线界面
     * symbol
     * type:样式选择
     */
    @ReactMethod
    public void refreshVSKLine(String symbol, int type) {
        //刷新界面
        VVEvents.RefreshVSKLine refreshVSKLine = new VVEvents.RefreshVSKLine();
        refreshVSKLine.mSymbol = symbol;
        refreshVSKLine.type = type;
        // EventBus keeps one retained sticky event per class, so the three refresh methods never
        // overwrite each other's last event.
        EventBus.getDefault().postSticky(refreshVSKLine);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods through NativeModules under this name, so renaming it
        // breaks every JS caller.
        return "BridgeDataManager";
    }

    /**
     * 保存用户数据
     */

    @ReactMethod
    public void saveUserData(ReadableMap mReadableMap) {
        // The cast assumes the bridge delivers a ReadableNativeMap, which toHashMap needs; any
        // other ReadableMap implementation throws ClassCastException here.
        ReadableNativeMap mReadableNativeMap = (ReadableNativeMap) mReadableMap;
        // toHashMap converts nested maps and arrays into Java collections before the whole
        // structure is stored under UserDataMap.
        HashMap<String, Object> map = mReadableNativeMap.toHashMap();
        //save
        PreferencesUtils.putHashMapData(mContext, PreferencesUtils.UserDataMap, map);
        Log.d(TAG, "saveUserData: 用户登录后打开App都会回调这个方法");

    }

    /**
     * 用户登出要置空
     */
    @ReactMethod
    public void userdidLogout() {
        // Stores null under UserDataMap, the key getUserData reads. getUserData returns without
        // calling back whenever reading that key yields null.
        PreferencesUtils.putHashMapData(mContext, PreferencesUtils.UserDataMap, null);
    }

    /**
     * 获取用户数据
     */

    @ReactMethod
    public void getUserData(Callback callback) {
        UserData userData = PreferencesUtils.getHashMapData(mContext, PreferencesUtils.UserDataMap);
        // With no stored user the callback is never invoked, so JS gets no reply at all rather
        // than an empty map.
        if (userData == null) return;
        // Rebuilds the map field by field from the typed UserData, so only the keys below reach JS
        // even if saveUserData stored more.
        WritableMap userDataMap = new WritableNativeMap();
        userDataMap.putString("token", userData.getToken());
        userDataMap.putString("nickname", userData.getNickname());
        userDataMap.putString("wangYiYunAccid", userData.getWangYiYunAccid());
        userDataMap.putString("phone", userData.getPhone());
        userDataMap.putString("code", userData.getCode());
        userDataMap.putString("wangYiYunToken", userData.getWangYiYunToken());

        // Integer fields use putInt, so JS receives numbers, and the flags below arrive as
        // booleans.
        userDataMap.putInt("topIntegral", userData.getTopIntegral());
        userDataMap.putInt("integral", userData.getIntegral());
        userDataMap.putInt("id", userData.getId());
        userDataMap.putInt("grade", userData.getGrade());
        userDataMap.putInt("sex", userData.getSex());

        userDataMap.putBoolean("firstLogin", userData.isFirstLogin());
        userDataMap.putBoolean("sign", userData.isSign());

        userDataMap.putString("birthday", userData.getBirthday());
        userDataMap.putString("easemobId", userData.getEasemobId());
        userDataMap.putString("headImgUrl", userData.getHeadImgUrl());
        callback.invoke(userDataMap);
        Log.d(TAG, "getUserData: 用户登录后打开App都会回调这个方法");

    }

    @ReactMethod
    public synchronized void getHttpConfig(Callback callback) {
        WritableMap httpConfig = new WritableNativeMap();
        httpConfig.putString("gtClientId", MainApplication.GT_CID);
        /*App 版本号(int)*/
        httpConfig.putInt("versionCode", MainApplication.getVersionCode());
        /*App 版本名称（X.X.X）*/
        httpConfig.putString("version", MainApplication.getVersionName());
        /*RN更新版本号*/
        httpConfig.putString("rnVersionCode", PreferencesUtils.getString(mContext, PreferencesUtils.RnUpdateVersionQsy, "1"));
        /*系统类型*/
        httpConfig.putString("os", "android");
        /*渠道名称*/
        httpConfig.putString("channel", MainApplication.getChannelName());
        /*分支*/
        httpConfig.putString("rnBranch", MainApplication.rnBranch);
        //deviceToken
        String deviceToken = MainApplication.deviceToken;
        // The key is absent when MainApplication.deviceToken is null or empty, because
        // TextUtils.isEmpty treats both alike.
        if (!TextUtils.isEmpty(deviceToken)) {
            httpConfig.putString("deviceToken", deviceToken);
        }
        /*当前设备*/
        httpConfig.putString("machine", MainApplication.getUserUUID());
        // machine carries MainApplication.getUserUUID(), the same value chatToService uses as the
        // guest user id.
        httpConfig.putString("imei", MainApplication.getIMEI());

        String oaid = MainApplication.oaid;
        // Both branches reply once; oaid is added only when non-empty, so the key is simply
        // missing otherwise.
        if (TextUtils.isEmpty(oaid)) {
            callback.invoke(httpConfig);
        } else {
            httpConfig.putString("oaid", oaid);
            callback.invoke(httpConfig);
        }

    }


    /**
     * 交易数据的加密
     * 参数：未加密数据
     * 返回：加密后的字符串
     */

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String orderEncrypt(String serialStr) {
        // The method is declared blocking synchronous, so it runs on the JS thread and JS receives
        // the return value directly instead of through a callback.
        try {
            String encrypt = BsEncryption.encrypt(serialStr);
            // An empty or null ciphertext falls through to return null, the same result JS sees
            // when any of the listed exceptions is caught.
            if (!TextUtils.isEmpty(encrypt)) {
                return encrypt;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @ReactMethod
    public void updateApp(String version, String url, int length) {
        // Posts the NewVersion first so native subscribers learn the version and URL, then starts
        // the background download; length is passed unchanged to DownLoadUtils.download.
        NewVersion newVersion = new NewVersion();
        newVersion.setVersion(version);
        newVersion.setUrl(url);
        // Plain post, not sticky, so only subscribers registered at this moment receive the
        // NewVersion.
        EventBus.getDefault().post(newVersion);
        updata(newVersion, length);
    }

    @ReactMethod
    public void market() {
        // 去应用商店好评
        AppMarketUtils.gotoMarket(mContext);

    }


    //返回RN得行情数据
    @ReactMethod
    public void getQutaionData(Callback callback) {

        // Replies only when both the current and the previous snapshot hold at least one quote;
        // any missing piece returns without invoking the callback.
        QueryQuoteMap newResult = MainApplication.newResult;
        if (newResult == null) return;
        Map<String, Info> data = newResult.getData();
        if (data == null) return;
        if (data.size() <= 0) return;

        QueryQuoteMap preResult = MainApplication.preResult;
        if (preResult == null) return;
        Map<String, Info> preData = preResult.getData();
        if (preData == null) return;
        if (preData.size() <= 0) return;

        // The reply's keys are the symbols from newResult; preResult only supplies the previous
        // quote for the tick color.
        WritableMap QutaionMap = new WritableNativeMap();
        for (String key : data.keySet()) {
            WritableMap map = new WritableNativeMap();
            // Point difference is (quote - yQuote) × 10000. For quote 1.2345 and yQuote 1.2300 the
            // difference is 0.0045, giving 45 and the string "45".
            String priceSpace = fnum1.format((data.get(key).getQuote() - data.get(key).getyQuote()) * 10000);
            // Relative change printed by the percent pattern: 0.0045 / 1.2300 ≈ 0.003659, which
            // prints as "0.37%".
            String changeGain = fnum.format((data.get(key).getQuote() - data.get(key).getyQuote()) / data.get(key).getyQuote());

            //涨跌色判断
            String changePriceColor = "#ffffff";
            // Day color compares quote with yQuote: lower gives "#2eba80", higher gives "#ff4e56"
            // and equal gives "#333333". The tick color below reuses the first two values for a
            // fall or rise.
            String priceColor = data.get(key).getQuote() < data.get(key).getyQuote() ? "#2eba80" : data.get(key).getQuote() > data.get(key).getyQuote() ? "#ff4e56" : "#333333";
            // The tick color compares against the previous snapshot and stays white when
            // unchanged. A key that is present in newResult but absent from preResult makes
            // preData.get(key) null and throws here.
            if (data.get(key).getQuote() > preData.get(key).getQuote()) {
                changePriceColor = "#ff4e56";
            } else if (data.get(key).getQuote() < preData.get(key).getQuote()) {
                changePriceColor = "#2eba80";
            }

            // These setters write into the Info objects held by MainApplication.newResult, so the
            // derived fields stay on the shared snapshot after this call returns.
            data.get(key).setPriceSpace(priceSpace);
            data.get(key).setPriceSpaceRate(changeGain);
            data.get(key).setPriceColor(priceColor);
            data.get(key).setChangePriceColor(changePriceColor);

            // Numeric fields are sent as strings through String.valueOf; for example, a high of
            // 1.25 becomes "1.25".
            map.putString("createDate", data.get(key).getCreateDate());
            map.putString("high", String.valueOf(data.get(key).getHigh()));
            map.putString("low", String.valueOf(data.get(key).getLow()));
            map.putString("newDate", data.get(key).getNewDate());
            map.putString("open", String.valueOf(data.get(key).getOpen()));
            map.putString("preClose", String.valueOf(data.get(key).getPreClose()));
            map.putString("quote", String.valueOf(data.get(key).getQuote()));
            map.putString("yQuote", String.valueOf(data.get(key).getyQuote()));
            map.putString("contract", data.get(key).getContract());
            map.putString("closeDate", data.get(key).getCloseDate());
            map.putString("openDate", data.get(key).getOpenDate());
            map.putString("org", data.get(key).getOrg());
            map.putString("productName", data.get(key).getProductName());

            //自家处理得涨跌幅部分数据
            map.putString("priceSpace", data.get(key).getPriceSpace());
            map.putString("priceSpaceRate", data.get(key).getPriceSpaceRate());
            map.putString("priceColor", data.get(key).getPriceColor());
            map.putString("changePriceColor", data.get(key).getChangePriceColor());

            QutaionMap.putMap(key, map);
        }
        // One callback carries the maps for every symbol at once.
        callback.invoke(QutaionMap);
    }


    //全屏K线
    @ReactMethod
    public void showAllScreenKline(String symbol) {
        QueryQuoteMap newResult = MainApplication.newResult;
        // Posts only for a symbol that already has a quote in newResult; otherwise the call has no
        // effect.
        if (newResult != null && newResult.getData() != null && MainApplication.newResult.getData().get(symbol) != null) {
            VVEvents.QuoteMarketRN event = new VVEvents.QuoteMarketRN();
            event.mSymbol = symbol;
            // Sticky, so a subscriber that registers after this call still receives the symbol.
            EventBus.getDefault().postSticky(event);
        }

    }

    /**
     * 人机验证（注册接口调用）
     */
    @ReactMethod
    public void eventRegistered(String tokenId, String ip, Callback callback) {
        // Only builds the request fields and their JSON body; nothing here makes a network call,
        // and JS receives the result through the callback.
        DataBodyBeen dataBodyBeen = new DataBodyBeen();
        dataBodyBeen.setTokenId(tokenId);
        dataBodyBeen.setIp(ip);
        // Timestamp is epoch milliseconds at the moment of this call.
        dataBodyBeen.setTimestamp(new Date().getTime());
        dataBodyBeen.setDeviceId(SmAntiFraud.getDeviceId());
        dataBodyBeen.setPhone(tokenId);
        dataBodyBeen.setCountryCode("0086");
        dataBodyBeen.setOs("android");
        dataBodyBeen.setAppVersion(MainApplication.getVersionName() + ".0");
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("accessKey", "YOUR_ACCESS_KEY");
        writableMap.putString("appId", "YOUR_APP_ID");
        writableMap.putString("eventId", "register");
        // Gson serialises the bean's fields into one JSON string, so JS gets data as text rather
        // than as a nested map.
        writableMap.putString("data", new Gson().toJson(dataBodyBeen));


        callback.invoke(writableMap);
    }


    /**
     * 接入七鱼客服SDK
     */
    @ReactMethod
    public void chatToService() {
        // 使用完全自定义的参数进行初始化，详情请参考 ConsultSource 说明
        // 设置客户端来源页的 URL
        String sourcePageUrl = "http://www.baidu.com";
        // 设置客户端来源页标题
        String sourcePageTitle = "Android";
        // 设置新会话的来源描述
        String sessionDescription = "custom information string";
        // The source page details are fixed strings, the same for every session this method opens.
        ConsultSource source = new ConsultSource(sourcePageUrl, sourcePageTitle, sessionDescription);


        // Login state comes from the stored UserInfokey JSON; a null value selects the guest
        // branch below.
        String UserInfokey = PrefsUtils.getString(mContext, "UserInfokey", null);
        System.out.println("gjsdklgjslkjdgsl:" + UserInfokey);
        YSFOptions options = new YSFOptions();
        UICustomization customization = new UICustomization();


        YSFUserInfo userInfo = new YSFUserInfo();
        //已登录
        if (null != UserInfokey) {
            // Parsing assumes the stored JSON matches UserData. userId is the numeric id turned
            // into a string, so 42 becomes "42".
            UserData userData = new Gson().fromJson(UserInfokey, UserData.class);
            userInfo.userId = userData.getId() + "";
            // Builds the extra info as a JSON array by string concatenation. Entries with an index
            // also carry a label, and a null from getSoftWareInfo appears as the text null.
            userInfo.data = " [" +
                    "{\"key\":\"real_name\", \"value\":\"" + userData.getNickname() + "\"}," +
                    "{\"key\":\"mobile_phone\",\"value\":\"" + userData.getPhone() + "\"}," +
                    "{\"key\":\"avatar\", \"value\": \"" + userData.getHeadImgUrl() + "\"}," +
                    "{\"index\":0, \"key\":\"integral\", \"label\":\"积分\",\"value\":\"" + userData.getIntegral() + "\"}," +
                    "{\"key\":\"email\", \"hidden\":true}," +
                    "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo() + "\"}," +
                    "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"}," +
                    "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + android.os.Build.VERSION.RELEASE + "\"}," +
                    "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + android.os.Build.BRAND + "\"}," +
                    "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + android.os.Build.MODEL + "\"}," +
                    "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + android.os.Build.CPU_ABI + "/" + android.os.Build.CPU_ABI2 + "\"}," +
                    "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize() + "\"}," +
                    "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo() + "\"}]";

            // Only logged-in users get an avatar on their own messages; the guest branch leaves
            // rightAvatar unset.
            customization.rightAvatar = userData.getHeadImgUrl();
        } else {
            // Guests are identified by the device UUID, the value getHttpConfig sends as machine.
            // Their info has no phone, avatar or integral entries.
            userInfo.userId = MainApplication.getUserUUID();
            userInfo.data = " [" +
                    "{\"key\":\"real_name\", \"value\":\"" + "游客" + "\"},{\"key\":\"email\", \"hidden\":true}," +
                    "{\"index\":1, \"key\":\"softWareInfo\", \"label\":\"软件版本\",\"value\":\"" + getSoftWareInfo() + "\"}," +
                    "{\"index\":2, \"key\":\"rnVersionCode\", \"label\":\"RN版本\",\"value\":\"" + MainApplication.getRnVersionCode() + "\"}," +
                    "{\"index\":3, \"key\":\"sysVersion\", \"label\":\"系统版本\",\"value\":\"" + android.os.Build.VERSION.RELEASE + "\"}," +
                    "{\"index\":4, \"key\":\"phoneBrand\", \"label\":\"手机品牌\",\"value\":\"" + android.os.Build.BRAND + "\"}," +
                    "{\"index\":5, \"key\":\"phoneModel\", \"label\":\"手机型号\",\"value\":\"" + android.os.Build.MODEL + "\"}," +
                    "{\"index\":6, \"key\":\"cpuInfo\", \"label\":\"CPU架构\",\"value\":\"" + android.os.Build.CPU_ABI + "/" + android.os.Build.CPU_ABI2 + "\"}," +
                    "{\"index\":7, \"key\":\"avaSpace\", \"label\":\"可用空间\",\"value\":\"" + getRomAvailableSize() + "\"}," +
                    "{\"index\":8, \"key\":\"avaMem\", \"label\":\"可用内存\",\"value\":\"" + upDateMemInfo() + "\"}]";

        }
        // User info and options are applied before openServiceActivity, so the session opens with
        // them in place.
        Unicorn.setUserInfo(userInfo);

        customization.titleCenter = true;
        options.uiCustomization = customization;
        Unicorn.updateOptions(options);

        //监听人工未读消息数
        setServiceUnReadMsgListener();

        // Needs a current Activity; mContext.getCurrentActivity() returns null when none is in the
        // foreground.
        Unicorn.openServiceActivity(mContext.getCurrentActivity(),
                "撩撩客服", // 标题
                source // 会话来源，第三方可以自定义，具体请查看API文档
        );

    }

    /**
     * 获取存储的软件信息
     *
     * @return
     */
    private String getSoftWareInfo() {


        // Any failure, such as the package lookup throwing NameNotFoundException, yields null
        // instead of an exception.
        try {
            String packName = mContext.getPackageName();
            String versionName = mContext.getPackageManager().getPackageInfo(packName, 0).versionName;
            // For a versionName of 2.1.0 the result is "Android 2.1.0".
            return "Android " + versionName;

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 手机内部存储的可用空间
     *
     * @return
     */
    private String getRomAvailableSize() {
        // Measures the data partition, where app-private storage lives.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are available blocks times block size; 250000 blocks of 4096 bytes give
        // 1024000000 bytes, which Formatter turns into a readable size string.
        return Formatter.formatFileSize(mContext, blockSize * availableBlocks);
    }

    /**
     * 更新手机可用RAM
     */
    public String upDateMemInfo() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is formatted the same way as the storage figure.
        return Formatter.formatFileSize(mContext, mi.availMem);
    }

    /**
     * 退出七鱼
     */
    @ReactMethod
    public void logout() {
        // Ends the customer service SDK session only; the user data stored by saveUserData is left
        // untouched.
        Unicorn.logout();
    }


    /**
     * 计算无人工客服消息监听
     */
    @ReactMethod
    public void setServiceUnReadMsgListener() {
        Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                // 根据自己的需求，可以将该值体现在自己的 UI 上，比如底部 Tab 的消息条目等等
                System.out.println("countcountcountcount:" + count);
                // Only changes are forwarded: counts 0, 2, 2, 0 emit 2 and then 0, and the first 0
                // is dropped because mCount starts at 0. mCount is shared, so if repeated calls
                // leave several listeners registered, a value already sent by one is skipped by
                // the rest.
                if (count == mCount) {
                    return;
                }
                mCount = count;
                // JS subscribes to the ServiceUnReadMsg device event to receive the count.
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ServiceUnReadMsg", count);


            }
        }, true);

    }


    /**
     * 退出App
     */
    @ReactMethod
    public void exitApp() {
        // Finishes only the current Activity; the process and any other Activities are left as
        // they are.
        if (mContext != null) {
            if (mContext.getCurrentActivity() != null) {
                mContext.getCurrentActivity().finish();
            }
        }
    }


    /**
     * 获取推送RegistrationId
     */
    @ReactMethod
    public void getRegistrationId(Callback callback) {

        // Reads the registration id synchronously, so the callback gets whatever PushAgent holds
        // at this moment.
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        String deviceToken = mPushAgent.getRegistrationId();
        callback.invoke(deviceToken);
    }


    /**
     * 将RN行情数据刷新到Native
     */
    @ReactMethod
    public void freshQuotation(String data) {
        // Gson with the raw HashMap class yields a nested map for each symbol and a Double for
        // every JSON number. That is why values go through toString before Float.valueOf.
        HashMap hashMap = new Gson().fromJson(data, HashMap.class);


        Map<String, Info> received = new HashMap<>();
        String key = "";
        // Takes the i-th key from a fresh array on each pass. keySet order stays stable while the
        // map is unchanged, so every key is visited once.
        for (int i = 0; i < hashMap.keySet().size(); i++) {
            Info info = new Info();
            // An absent field makes get(...) return null and toString throw. The exception is
            // caught per symbol, so that symbol is left out of received while the others still go
            // in.
            try {


                key = (String) hashMap.keySet().toArray()[i];
                info.setContract(((Map) hashMap.get(key)).get("contract").toString());
                info.setCreateDate(((Map) hashMap.get(key)).get("createDate").toString());
                // A JSON number 1.25 arrives as Double 1.25; its string "1.25" then becomes Float
                // 1.25.
                info.setHigh(Float.valueOf(((Map) hashMap.get(key)).get("high").toString()));
                info.setLow(Float.valueOf(((Map) hashMap.get(key)).get("low").toString()));
                info.setNewDate(((Map) hashMap.get(key)).get("newDate").toString());
                info.setOpen(Float.valueOf(((Map) hashMap.get(key)).get("open").toString()));
                info.setPreClose(Float.valueOf(((Map) hashMap.get(key)).get("preClose").toString()));
                info.setProductName(((Map) hashMap.get(key)).get("productName").toString());
                info.setQuote(Float.valueOf(((Map) hashMap.get(key)).get("quote").toString()));
                info.setyQuote(Float.valueOf(((Map) hashMap.get(key)).get("yQuote").toString()));

                info.setPriceSpace(((Map) hashMap.get(key)).get("priceSpace").toString());
                info.setPriceSpaceRate(((Map) hashMap.get(key)).get("priceSpaceRate").toString());
                info.setPriceColor(((Map) hashMap.get(key)).get("priceColor").toString());
                info.setChangePriceColor(((Map) hashMap.get(key)).get("changePriceColor").toString());

                info.setOrg(((Map) hashMap.get(key)).get("org").toString());

                // Added only after every field has parsed, so received never holds a half-filled
                // Info.
                received.put(key, info);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // Code 200 and the message mark the assembled map as a successful result for whoever
        // receives it.
        QueryQuoteMap quoteMap = new QueryQuoteMap();
        quoteMap.setCode(200);
        quoteMap.setMsg("请求成功");

        QueryQuoteMap newResult = MainApplication.newResult;

        // On the first delivery, or when the snapshot has no data, received becomes both newResult
        // and preResult. getQutaionData then compares each quote with itself, so every tick color
        // starts as unchanged. No event is posted in this branch.
        if (newResult == null || newResult.getData() == null) {
            quoteMap.setData(received);
            MainApplication.newResult = quoteMap;
            MainApplication.preResult = quoteMap;

        } else {
            // On later deliveries, start from the current snapshot and overlay what arrived, so
            // symbols sent by JS replace existing ones and the rest are kept. Existing {A, B} plus
            // received {B, C} gives {A, new B, C}.
            Map<String, Info> merged = new HashMap<>();

            for (String symbol : newResult.getData().keySet()) {
                merged.put(symbol, newResult.getData().get(symbol));
            }

            for (String symbol : received.keySet()) {
                merged.put(symbol, received.get(symbol));
            }

            quoteMap.setData(merged);
            // Only the merged map is posted; this method does not assign MainApplication.newResult
            // or preResult in this branch.
            EventBus.getDefault().post(quoteMap);

        }


    }


    //查询原有软件包的package 包名。
    @ReactMethod
    public void checkOldPackage(String packageName) {
        //已安装时跳转到系统的卸载界面
        boolean installed = isAvilible(mContext, packageName);
        // Opens the system uninstall screen only when a package with that name is installed,
        // compared ignoring case; otherwise nothing happens.
        if (installed) {
            Uri packageURI = Uri.fromParts("package", packageName, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            // NEW_TASK is required because mContext is an application context, not an Activity.
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i("res", "********************package:" + packageName);
            mContext.startActivity(uninstallIntent);
        }
    }

    /**
     * Scans all installed packages with a case-insensitive name match and stops at the first hit.
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int _i = 0; _i < pinfo.size(); _i++) {
            String packageNames = pinfo.get(_i).packageName;
            if (packageNames.equalsIgnoreCase(packageName)) {
                Log.i("res", "********************" + packageName);
                return true;
            }
        }
        return false;
    }

    // 查询是否安装了某个package
    @ReactMethod
    public void isAppPackage(String packageName, Callback callback) {
        // Invokes the callback with no arguments for each case-insensitive match. It is never
        // invoked when no package matches, so JS hears nothing for a missing app.
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        String pName = "";
        for (int _i = 0; _i < pinfo.size(); _i++) {
            pName = pinfo.get(_i).packageName;
            if (pName.equalsIgnoreCase(packageName)) {
                callback.invoke();
            }
        }
    }


    /**
     * 启动大图浏览
     */
    @ReactMethod
    public void goBigPicture(ReadableArray imageArr, int currentIndex) {

        // An empty array returns before any Activity starts.
        if (imageArr.size() <= 0) {
            return;
        }
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        for (int i = 0; i < imageArr.size(); i++) {
            // 创建图片实体类，并加到list
            ImageInfo imgInfo = new ImageInfo();
            // The same URL serves as both thumbnail and full image.
            imgInfo.setThumbnailUrl(imageArr.getString(i));
            imgInfo.setBigImageUrl(imageArr.getString(i));
            imageInfo.add(imgInfo);
        }

        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        // 图片预览传图片地址list和位置
        Bundle bundle = new Bundle();
        // Extras IMAGE_INFO and CURRENT_ITEM carry the list and the start position; currentIndex
        // is passed on as given.
        bundle.putSerializable(
                "IMAGE_INFO", imageInfo);
        bundle.putInt("CURRENT_ITEM", currentIndex);
        intent.putExtras(bundle);
        // setFlags replaces any existing flags with NEW_TASK, which is needed to start an Activity
        // from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    @ReactMethod
    public void compressedImage(String compressMapStr, Integer ignoreSize) {
        Log.i("Response = ", compressMapStr);
        String comprStr = compressMapStr.split("file://")[1];
        // This splits on the file name to get the parent directory, with the trailing separator
        // kept. The name is quoted, so characters such as '(' or '+' in it match literally.
        String targetDir = comprStr.split(Pattern.quote(new File(compressMapStr).getName()))[0];

        // 压缩指定路径下的图片,并设置压缩后的文件大小范围,达到对图片的其他操作
        Luban.with(reactApplicationContext)
                .load(comprStr)
                .ignoreBy(ignoreSize)
                .setTargetDir(targetDir)

                .filter(s -> {
                    // Paths that are empty or end in .gif, checked case-insensitively, are
                    // excluded from compression.
                    return !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"));
                })

                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    // launch compresses asynchronously, so compressedImage returns before either
                    // of these callbacks fires.
                    @Override
                    public void onSuccess(File file) {
                        Log.i("MyMessAge:", file.getPath());
                        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("FileNameNotification", "file://" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("FileNameNotification", "error");
                    }
                }).launch();
    }

    /**
     * Resolves a content URI to a file path from the MediaStore DATA column of the first row. The
     * cursor is closed in finally even when the lookup throws.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //拨打电话
    @ReactMethod
    public void gotoPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is involved.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(dialIntent);
    }

    @ReactMethod
    public void orderPush(String orderJson) {
        // Drops the push when the parsed order has no user name or while MainApplication.isPushJs
        // is false; otherwise it posts a non-sticky OrderPush.
        OrderPushData orderPushData = new Gson().fromJson(orderJson, OrderPushData.class);
        if (TextUtils.isEmpty(orderPushData.getUserName())) return;
        if (!MainApplication.isPushJs) return;
        VVEvents.OrderPush orderPush = new VVEvents.OrderPush();
        orderPush.orderPushData = orderPushData;
        EventBus.getDefault().post(orderPush);
    }

    /**
     * toast提示
     */
    @ReactMethod
    public void showToast(String content) {
        // Short toast shown with the application context.
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查App升级版本号
     */
    @ReactMethod
    public void selectVersion(Callback callback) {
        // Replies with whatever ApkUtils.getVersionCode returns for this app's own package name.
        callback.invoke(ApkUtils.getVersionCode(mContext, mContext.getPackageName()));
    }


    //指纹识别 start
    @ReactMethod
    public void startIdentify(final Callback callback) {
        // Replies "0" when fingerprint hardware is unavailable and "1" when it is available but no
        // fingerprint is enrolled. The checks run in that order, so "1" implies working hardware.
        if (!mFingerprintIdentify.isHardwareEnable()) {
            callback.invoke("0");
        }
        //判断设备是否录入指纹
        else if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            callback.invoke("1");
        } else {
            // Identification starts only in this branch, with the argument 3. Its outcome goes to
            // the listener methods below, and the JS callback is not invoked here.
            mFingerprintIdentify.startIdentify(3, new BaseFingerprint.IdentifyListener() {

                @Override
                public void onSucceed() {
                }

                @Override
                public void onNotMatch(int availableTimes) {
                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                }

                @Override
                public void onStartFailedByDeviceLocked() {
                }
            });
        }
    }

    @ReactMethod
    public void cancelIdentify() {
        // Stops an identification started by startIdentify.
        mFingerprintIdentify.cancelIdentify();

    }

    @ReactMethod
    public void resumeIdentify() {
        mFingerprintIdentify.resumeIdentify();
    }
    //指纹识别 end


    @ReactMethod
    public void setUpdate(boolean update) {
        // Setting false before the download task finishes stops onPostExecute from installing;
        // that run then sets isUpdate back to true.
        isUpdate = update;
    }

    private void updata(NewVersion newVersion, int length) {
        // Reset first, so a false left by an earlier setUpdate does not block this new download.
        isUpdate = true;
        // AsyncTask.execute runs doInBackground off the main thread and onPostExecute on it, and
        // tasks started this way run one after another.
        new ApkUpdateTask(newVersion, length).execute();
    }

    @ReactMethod
    public void startPay(String info) {
    }

    /**
     * Case-sensitive exact match, unlike isAvilible, which ignores case; a null package list
     * counts as not installed.
     */
    private boolean isApp(String packageName) {
        boolean installed = false;
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packgename = packages.get(i).packageName;
                if (packgename.equals(packageName)) {
                    installed = true;
                    break;
                }

            }
        }
        return installed;
    }

    /**
     * Progress sink handed to DownLoadUtils.download; ApkUpdateTask forwards each value to JS.
     */
    public interface JSCallback {
        void setValue(double value);
    }

    /**
     * 下载差分包并合并为新apk
     */
    class ApkUpdateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set once in the constructor. version supplies the download URL, and size is passed
         * through to the download call.
         */
        private NewVersion version;
        private int size;
        /**
         * Bound to the main Looper, so Runnables posted from doInBackground run on the UI thread.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());

        public ApkUpdateTask(NewVersion newVersion, int length) {
            size = length;
            version = newVersion;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d(TAG, "开始下载 。。。");
            // Blocks the worker thread until the download ends; a null result means there is no
            // diff file, and the merge is skipped.
            File diff = DownLoadUtils.download(mContext, version.getUrl(), size, new JSCallback() {
                @Override
                public void setValue(double value) {
                    // Each progress value reaches JS as the "update" device event.
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("update", value);
                }
            });
            Log.d(TAG, "下载完成 。。。");
            // The installed APK's own path is the base the diff is applied to, and the merged
            // output is written to Contants.NEW_APK_PATH.
            String oldApk = mContext.getPackageResourcePath();
            String newApk = Contants.NEW_APK_PATH;
            int patchResult = -1;
            if (diff != null && oldApk != null) {
                String diffPath = diff.getAbsolutePath();
                Log.d(TAG, "开始合并");
                // BsPatch.patch reports success with 0; any other value, or the -1 left when no
                // merge ran, fails the task.
                patchResult = BsPatch.patch(oldApk, newApk, diffPath);
                Log.d(TAG, "开始完成");
            }
            // Success needs both a zero result from BsPatch.patch and a merged APK whose signer
            // set equals the installed app's. When the download returns null, no merge runs and
            // patchResult stays -1, so a file left at NEW_APK_PATH is never installed.
            return patchResult == 0 && hasInstalledSignature(newApk);
        }

        /**
         * Compares signers as sets, so order and duplicates do not matter: archive {S1} against
         * installed {S1} matches, while {S1} against {S1, S2} does not. A missing or empty list on
         * either side fails.
         */
        private boolean hasInstalledSignature(String apkPath) {
            PackageManager pm = mContext.getPackageManager();
            // GET_SIGNATURES on an archive path reads the signers from the merged file itself,
            // without installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null || installed.signatures.length == 0) {
                    return false;
                }
                return new HashSet<>(Arrays.asList(archive.signatures))
                        .equals(new HashSet<>(Arrays.asList(installed.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, the check fails.
                return false;
            }
        }

        /**
         * Posts the toast to the main thread, because doInBackground runs on a worker thread.
         */
        private void showToastOnMainThread(final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread after doInBackground. It installs only when the patch and
            // signature check passed and JS has not called setUpdate(false) in the meantime.
            if (success && isUpdate) {
                Log.d(TAG, "合并成功 开始安装新apk");
                ApkUtils.installApk(mContext, Contants.NEW_APK_PATH);
            } else {
                // Any skipped install, whether from failure or a false isUpdate, re-arms the flag
                // for the next update.
                isUpdate = true;
            }
        }
    }


    @ReactMethod
    public void startUPPPay(String UPPayTn, String modr) {
        // Forwards the transaction number and the mode string to UPPayAssistEx.startPay with the
        // application context.
        UPPayAssistEx.startPay(mContext, null, null, UPPayTn, modr);
    }


}
