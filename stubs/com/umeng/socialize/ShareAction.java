// Stand-in for Umeng share: hands the link to Android's share intent, to the platform's app
// (share) or to the chooser (open), and reports through the listener whether it could.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    static Intent sendIntent(SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        return platform == null ? intent : intent.setPackage(platform.getPackageName());
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Ignores the platforms; in Umeng they fill the share board that open() shows.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        start(withLink(sendIntent(platform)));
    }

    public void open() {
        start(Intent.createChooser(withLink(sendIntent(null)), null));
    }

    private Intent withLink(Intent intent) {
        return intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle()).putExtra(Intent.EXTRA_TEXT, web.toShareText());
    }

    private void start(Intent intent) {
        listener.onStart(platform);
        try {
            activity.startActivity(intent);
            // Comes once the app starts, not when the share is done as in Umeng; onCancel never
            // comes.
            listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
        }
    }
}
