// Stand-in for FingerprintIdentify (not served by any registry here): hands on to Android's
// FingerprintManager. Android L has no fingerprint API, so setSupportAndroidL changes nothing.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private final Context context;
    private FingerprintManager manager;
    private BaseFingerprint.ExceptionListener exceptionListener;
    private BaseFingerprint.IdentifyListener identifyListener;
    private CancellationSignal cancel;
    private int maxTimes;
    private int failedTimes;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    public void setSupportAndroidL(boolean support) {
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
        exceptionListener = listener;
    }

    /**
     * Only Android's FingerprintManager is tried, whereas the library also falls back to vendor
     * fingerprint SDKs on some devices.
     */
    public void init() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            if (exceptionListener != null) exceptionListener.onCatchException(e);
        }
    }

    public boolean isHardwareEnable() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean isRegisteredFingerprint() {
        return isHardwareEnable() && manager.hasEnrolledFingerprints();
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        maxTimes = maxAvailableTimes;
        failedTimes = 0;
        identifyListener = listener;
        resumeIdentify();
    }

    public void resumeIdentify() {
        if (identifyListener == null || failedTimes >= maxTimes || !isRegisteredFingerprint()) return;
        cancelIdentify();
        cancel = new CancellationSignal();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                identifyListener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                if (++failedTimes < maxTimes) {
                    identifyListener.onNotMatch(maxTimes - failedTimes);
                } else {
                    cancelIdentify();
                    identifyListener.onFailed(false);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence message) {
                // A lockout reaches the listener here as onFailed(true).
                // onStartFailedByDeviceLocked, which the library calls when a lockout stops
                // identifying from starting, never comes in this stub.
                boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) identifyListener.onFailed(locked);
            }
        }, null);
    }

    public void cancelIdentify() {
        if (cancel != null) cancel.cancel();
        cancel = null;
    }
}
