/*
 * Exposes sharing through the Umeng social SDK to JavaScript as the native module "sharemodule".
 * share sends one web link to a single platform picked by an integer code. openShared opens a
 * chooser limited to a list of such codes. Both methods map codes through getSharePlatform and
 * report the outcome as a text message through a Callback. The Activity the SDK needs is held in a
 * static field that initActivity must set before either method or onActivityResult runs, and share
 * actions are posted to the main looper.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Shared by every instance of the module. It is assigned only in initActivity and stays null
     * until then.
     */
    private static Activity mActivity;
    /**
     * Bound to the main looper, so posted share actions run on the UI thread even though React
     * methods are called off it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private Context context;

    //初始化数据
    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "sharemodule";
    }

    private static void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hands every result to the Umeng API obtained for the stored activity, not the activity
        // argument.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void share(
            final String title,
            final String description,
            final String url,
            final String imgUrl,
            final int type,
            final Callback resultCallback
    ) {
        final SHARE_MEDIA sharePlatform = getSharePlatform(type);
        // The install check runs on the calling thread. When the app is missing, the callback gets
        // the not-installed text and no share starts.
        boolean isInstall = UMShareAPI.get(mActivity).isInstall(mActivity, sharePlatform);
        if (isInstall) {
            final UMWeb web = new UMWeb(url);
            web.setTitle(title);
            // Only share attaches a thumbnail built from imgUrl. openShared sends the link without
            // one.
            web.setThumb(new UMImage(context, imgUrl));
            web.setDescription(description);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ShareAction(mActivity).setPlatform(sharePlatform).withMedia(web).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Success, error (with the throwable's message appended) and cancel
                            // each send one fixed text to resultCallback. onStart sends nothing.
                            resultCallback.invoke("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            resultCallback.invoke("分享失败：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            resultCallback.invoke("取消分享");
                        }
                    }).share();
                }
            });
        } else {
            resultCallback.invoke("未安装该软件");
        }
    }

    /**
     * Maps codes 0 to 5 in the listed order. Any other code, such as 6 or -1, falls out of the
     * switch and returns null.
     */
    private SHARE_MEDIA getSharePlatform(int type) {
        switch (type) {
            case 0:
                return SHARE_MEDIA.QQ;
            case 1:
                return SHARE_MEDIA.SINA;
            case 2:
                return SHARE_MEDIA.WEIXIN;
            case 3:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 4:
                return SHARE_MEDIA.QZONE;
            case 5:
                return SHARE_MEDIA.FACEBOOK;
        }
        return null;
    }

    @ReactMethod
    public void openShared(
            final String title,
            final String description,
            final String url,
            final String imgUrl,
            final ReadableArray arrayOfType,
            final Callback resultCallback
    ) {
        // Keeps the order of arrayOfType, so [2, 0] lists WEIXIN then QQ. An unknown code leaves
        // null at its index.
        final SHARE_MEDIA[] displayList = new SHARE_MEDIA[arrayOfType.size()];
        for (int index = 0; index < arrayOfType.size(); index++) {
            displayList[index] = getSharePlatform(arrayOfType.getInt(index));
        }
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // open() shows the platform chooser built from displayList rather than sharing at
                // once. No install check runs on this path.
                new ShareAction(mActivity)
                        .setDisplayList(displayList)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                resultCallback.invoke("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                resultCallback.invoke("分享失败：" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                resultCallback.invoke("取消分享");
                            }
                        }).open();
            }
        });
    }
}
