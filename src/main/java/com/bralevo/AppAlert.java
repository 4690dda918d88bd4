/*
 * Lets JavaScript show and hide a shared loading indicator, and post long toasts, through the
 * module "AppAlert". Loading calls do nothing when no activity is attached. Otherwise they run on
 * that activity's UI thread, so show and hide both act on the same default Loading instance.
 */
package com.bralevo;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bralevo.loading.Loading;

public class AppAlert extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;

    public AppAlert(ReactApplicationContext reactContext){
        super(reactContext);
        mContext = reactContext;
    }


    @ReactMethod
    public void showLoading(){
        if (mContext != null && mContext.getCurrentActivity() != null){
            mContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current activity is read again inside the runnable, so the value used is
                    // the one current when the task runs, not when it was posted.
                    Loading.getDefault().show(mContext.getCurrentActivity());
                }
            });
        }
    }

    @ReactMethod
    public void hideLoading(){
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading.getDefault().hide();
                }
            });
        }
    }

    @ReactMethod
    public void showToast(String content){
        Toast.makeText(mContext,content,Toast.LENGTH_LONG).show();
    }

    @Override
    public String getName() {
        return "AppAlert";
    }
}
