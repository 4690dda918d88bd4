/*
 * Fixed location on external storage, built once when the class loads.
 */
package com.bralevo.patch;

import android.os.Environment;

public class Contants {
    //差分包合并后的新 apk
    public static final String NEW_APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/bralevo_new.apk";
}
