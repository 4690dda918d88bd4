/*
 * Exposes a key-value store to JavaScript as the module "APPSharePreference". Each method hands
 * the key to PrefsUtils with the React application context and passes the helper's return value
 * straight back through the callback.
 */
package com.bralevo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class APPSharePreference extends ReactContextBaseJavaModule{

    private final ReactApplicationContext reactContext;

    public APPSharePreference(ReactApplicationContext reactContext){
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void saveData(String key,String Value,Callback successCallBack){
        successCallBack.invoke(PrefsUtils.putString(reactContext,key,Value));
    }

    @ReactMethod
    public void getDataWithKey(String key,Callback successCallBack){
        // A missing key reaches the callback as null, because null is the default handed to the
        // lookup.
        successCallBack.invoke(PrefsUtils.getString(reactContext,key,null));
    }

    @ReactMethod
    public void removeWithkey(String key,Callback successCallBack){
        successCallBack.invoke(PrefsUtils.removeKey(reactContext,key));
    }



    @Override
    public String getName() {
        return "APPSharePreference";
    }
}
