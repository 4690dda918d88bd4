// Stand-in for FingerprintIdentify (not served by any registry here): its listener types.
package com.wei.android.lib.fingerprintidentify.base;

public class BaseFingerprint {

    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
