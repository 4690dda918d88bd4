/*
 * Stores strings for RN in the one SharedPreferences file named by PreferencesUtils.UserDataMap,
 * opened privately. Writes use commit(), so they finish before returning and report whether the
 * write worked.
 */
package com.bralevo;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.util.PreferencesUtils;

/**
 * RN 使用的字符串存储，与 PreferencesUtils.putHashMapData 共用 UserDataMap 文件，
 * 所以以 UserDataMap 为 key 读到的就是登录时保存的用户 JSON
 */
public class PrefsUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PreferencesUtils.UserDataMap, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // Returns false when the write to disk fails; it blocks the calling thread until then.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean removeKey(Context context, String key) {
        // Commits even when the key is absent; the result only tells whether the file write
        // worked.
        return getPreferences(context).edit().remove(key).commit();
    }
}
