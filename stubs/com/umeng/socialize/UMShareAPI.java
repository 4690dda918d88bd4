// Stand-in for Umeng share: whether a platform's app on this device handles a shared link.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform != null
                && ShareAction.sendIntent(platform).resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Empty here; Umeng passes the result on to the platform's SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
