// Stand-in for the Qiyu customer service SDK (unicorn, not served by any registry here). The service itself cannot be
// had: it keeps the user and options, opens a plain ServiceActivity, and calls the unread-count
// listeners only when it is told of a new count (unreadCountChanged), which the service would send.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static YSFOptions options;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void updateOptions(YSFOptions newOptions) {
        options = newOptions;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (context == null) return;
        Intent intent = new Intent(context, ServiceActivity.class)
                .putExtra(ServiceActivity.EXTRA_TITLE, title)
                .putExtra(ServiceActivity.EXTRA_SOURCE, source.title);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logout() {
        userInfo = null;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) listeners.add(listener);
        else listeners.remove(listener);
    }

    /** What the service would do when the number of unread messages changes. */
    public static void unreadCountChanged(int count) {
        for (UnreadCountChangeListener l : new ArrayList<>(listeners)) l.onUnreadCountChange(count);
    }
}
