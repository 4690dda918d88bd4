package com.bralevo.util;

/**
 * RN 热更新文件路径
 */
public class Const {
    //从 assets 拷出的原始 jsbundle，合并差分包的基础
    public static final String ASSERTS_JS_BUNDLE_PATH = IOUtils.path + "/assets/index.android.bundle";
    //合并后的本地 jsbundle
    public static final String JS_BUNDLE_LOCAL_FILE = IOUtils.path + "/bundle/index.android.bundle";
    //下载的 jsbundle 差分包
    public static final String JS_PATCH_LOCAL_PATH = IOUtils.path + "/patch/index.android.bundle.patch";
}
