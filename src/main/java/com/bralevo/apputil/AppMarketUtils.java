/*
 * Opens this app's store page, falling back to a browser when nothing handles the market scheme.
 */
package com.bralevo.apputil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {

    /**
     * 打开应用商店的本应用页面；没有应用商店时用浏览器打开网页版
     *
     * @return 是否由应用商店打开
     */
    public static boolean gotoMarket(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasMarket = intent.resolveActivity(context.getPackageManager()) != null;
        if (!hasMarket) {
            // Reuses the same intent with an https page, so the new-task flag stays set.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        // If no browser resolves either, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        context.startActivity(intent);
        return hasMarket;
    }
}
