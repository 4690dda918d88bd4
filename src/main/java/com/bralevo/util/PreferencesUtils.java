/*
 * Reads and writes app settings in the private SharedPreferences file named by PREFERENCE_NAME,
 * using typed put and get methods and key constants. The puts other than putHashMapData commit
 * synchronously and return whether the write succeeded. Getters return a supplied or fixed default
 * when the key is absent. User data is kept separately as JSON in a file named by UserDataMap.
 * Several keys are built from MainApplication values when the class loads, so later changes to
 * those values do not reach them.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bralevo.MainApplication;
import com.bralevo.bean.UserData;

import java.util.Map;

public class PreferencesUtils {

    /**
     * 工具类的构造方法通常会被隐藏
     */
    private PreferencesUtils() {
        // Any attempt to instantiate, even by reflection, fails; every member is static.
        throw new AssertionError();
    }

    /**
     * Keys are public and not final, so any code can reassign them, which changes where later
     * reads and writes go.
     */
    public static String FIRSTRZ = "firstrz"; //是否完善过认证信息
    public static String FIRST = "first"; //是否首页開始直播弹框

    public static String FIRST_ENTER_REGISTER = "firstenterregistor"; //首次进入注册小程序"

    public static String AUTO = "auto"; //是否自动登录

    public static String CheckControl = "checkcontrol"; //用于APP控制服务器不返回sign加密供安卓端测试用

    public static String TOKEN = "token"; //token密钥

    public static String PHONE = "phone"; //手机号码

    public static String USERID = "userid"; //用户id

    public static String USERIMG = "userimg"; //用户头像

    public static String PASSWORD = "password"; //密码

    public static String STATUS = "status"; //上一次登录状态，0.手机号  1.微信 2.qq

    /**
     * Copied from MainApplication.rnBranch when this class loads; for example, a branch of dev
     * gives the keys dev and devnew.
     */
    public static String RnUpdateVersionQsy = MainApplication.rnBranch;
    public static String RnCurrentNewVersionQsy = MainApplication.rnBranch + "new";
    public static String SHOW_LIVEROOM_TIPS_EVERYDAY = "showLiveRoomTipsEveryDay";//每日首次进入直播室显示提示"

    public static String UpdatePackageName = MainApplication.packageName;

    /**
     * Key under which RetrofitUtil's interceptors store and read the last received Set-Cookie
     * headers, as a string set in the PREFERENCE_NAME file.
     */
    public static final String PREF_COOKIES_VALUE = "PREF_COOKIES_VALUE";

    public static String ZHIDING = "zhiding"; //置顶

    public static String VIPTYPE = "viptype"; //VIP类型，1.普通会员，2.资深

    public static String UserNickName = "usernickname";  //用户昵称

    public static String NOT_TIPS = "NOT_TIPS";   //不显示升级提示

    /**
     * Name of the main preferences file, used by every typed getter and setter and by
     * RetrofitUtil's cookie handling.
     */
    public static String PREFERENCE_NAME = "yingxin";

    public static String FIRST_INSTALL = "first_install";//是否第一次安装

    public static String ZHAOKEFU = "zhaokefu";//找客服提示

    public static String TIPS_CONTENT = "tips_content";//找客服提示

    public static String SHOW_SERVICE_FIRST_TEXT = "showServiceFirstTips";//首次进入服务显示提示"

    public static String ASSETSMERGEMD5 = MainApplication.rnBranch + "assetsmergemd5";//合并包RN 资源文件md5值

    public static String JSBUNDLEMERGEMD5 = MainApplication.rnBranch + "jsbundlemergemd5";//合并包RN 代码md5值

    /**
     * Also used as a preferences file name by putHashMapData and getHashMapData, and as a key by
     * RetrofitUtil when it reads the stored user JSON.
     */
    public static String UserDataMap = "UserInfokey";//Gson解析用户实体类hashmap

    /**
     * Key of the device identifier copy that IOUtils keeps in sync with its uuid.txt file.
     */
    public static String UUID = "UUID";//uuid，保证卸载应用后重新安装生成相同的UUID

    public static String isShowedOperator = "showOperator";//流量提醒是否提示过

    public static String IsFirstGetSucceed = MainApplication.rnBranch + "GetSucceed";

    public static boolean isAuto(Context context) {
        return getBoolean(context, AUTO);
    }

    public static String getZhiding(Context context) {
        return getString(context, ZHIDING, "");
    }


    /**
     * 是否登录，true 已经登录，false还未登录
     */
    public static boolean isToken(Context context) {
        // Logged in means a non-empty stored token; a missing key reads as empty, which gives
        // false.
        return !getString(context, TOKEN, "").equals("");
    }

    // ------------存--------------------

    /**
     * 存入字符串
     */
    public static boolean putString(Context context, String key, String value) {
        // Null arguments return false without writing; commit writes synchronously and reports
        // whether it succeeded.
        if (key == null || value == null || context == null) return false;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 默认值为null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * 取出字符串
     */
    public static String getString(Context context, String key, String value) {
        // Unlike putString, this has no null check, so a null context throws NullPointerException.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, value);
    }

    public static boolean putInt(Context context, String key, int value) {
        // There are no null checks here, unlike putString and getBoolean.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 默认值为-1
     */
    public static int getInt(Context context, String key) {
        // -1 stands for absent, so a stored -1 cannot be told apart from a missing key.
        return getInt(context, key, -1);
    }

    /**
     * 取出int数据
     */
    public static int getInt(Context context, String key, int value) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, value);
    }

    /**
     * 存入long类型数据
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 默认值为-1L
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1L);
    }

    /**
     * 取出Long类型数据
     */
    public static long getLong(Context context, String key, long value) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, value);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * @param context context
     * @param key          key
     * @param map          要存储的Map数据
     * @param <K>          K
     * @param <V>          V
     */
    public static <K, V> void putHashMapData(Context context, String key, Map<K, V> map) {
        // Writes into the UserDataMap file, not PREFERENCE_NAME, and uses apply, so the disk write
        // happens asynchronously and nothing is returned.
        SharedPreferences.Editor editor = context.getSharedPreferences(UserDataMap, Context.MODE_PRIVATE).edit();
        try {
            Gson gson = new Gson();
            editor.putString(key, gson.toJson(map));
        } catch (Exception e) {
            // If serialisation fails, the error is printed and apply still runs, saving no change
            // for the key.
            e.printStackTrace();
        }
        editor.apply();

    }

    /**
     * 通过key获取Gson解析后的用户实体
     *
     * @param context context
     * @param key          key
     * @return 返回实例
     */
    public static UserData getHashMapData(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(UserDataMap, Context.MODE_PRIVATE);
        // An absent key gives an empty string, which Gson turns into null, so callers must handle
        // a null UserData. Stored JSON is read as UserData whatever map type was written.
        String hashMapString = preferences.getString(key, "");
        Gson gson = new Gson();
        return gson.fromJson(hashMapString, UserData.class);
    }

    /**
     * 默认值为-1F
     */
    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1F);
    }

    /**
     * 取出float类型数据
     */
    public static float getFloat(Context context, String key, float value) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getFloat(key, value);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * boolean  默认值为false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 取出boolean值
     */
    public static boolean getBoolean(Context context, String key, boolean value) {
        // Only this getter guards against a null context or key, returning the default instead of
        // throwing.
        if (context == null || key == null) {
            return value;
        }
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, value);
    }

    public static boolean getNotTips(Context context) {
        return getBoolean(context, NOT_TIPS);
    }

    public static boolean getInstall(Context context) {
        return getBoolean(context, FIRST_INSTALL);
    }

    public static String getTipsContent(Context context) {
        return getString(context, TIPS_CONTENT, "");
    }

    /**
     * Returns an empty string, not null, when no identifier is stored; IOUtils.getUUID treats that
     * as missing.
     */
    public static String getUUID(Context mContext) {
        return getString(mContext, UUID, "");
    }

    public static boolean putUUID(Context mContext, String UUID) {
        return putString(mContext, PreferencesUtils.UUID, UUID);
    }

}
