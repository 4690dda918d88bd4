// Stand-in for the Shumei anti-fraud SDK (not served by any registry here). The device id is issued
// by Shumei's servers after the SDK is created, which cannot happen here, so there is no id.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return "";
    }
}
