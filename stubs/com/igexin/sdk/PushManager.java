// Stand-in for the GeTui push SDK (not served by any registry here): the entry point an app uses to
// start push and name its GTIntentService. No push server can be reached, so no client id is ever
// granted and no message reaches the registered service.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
    }
}
