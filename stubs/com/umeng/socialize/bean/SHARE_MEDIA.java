// Stand-in for Umeng share: the platforms, each with the app that shares to it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    WEIXIN("com.tencent.mm"),
    /**
     * Same app as WEIXIN, so share() cannot aim at Moments as Umeng does.
     */
    WEIXIN_CIRCLE("com.tencent.mm"),
    QZONE("com.qzone"),
    FACEBOOK("com.facebook.katana");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
