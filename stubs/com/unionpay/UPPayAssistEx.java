// Stand-in for the UnionPay mobile payment plugin (UPPayAssistEx, not served by any registry here).
// Payment cannot be had, so it starts nothing and answers that the payment plugin is not there:
// no order is ever paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
