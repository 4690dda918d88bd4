// Stand-in for the MIIT OAID SDK (msa_mdid, not served by any registry here). The vendor id services
// cannot be had, so it answers as on a device that does not support them and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    /** The code that MiitHelper reports as "不支持的设备". */
    static final int DEVICE_NOT_SUPPORTED = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
