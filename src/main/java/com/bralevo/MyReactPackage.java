/*
 * Gives React Native this app's native modules and its native view managers, one list for each.
 * React Native calls both methods with its application context, and each call builds new lists
 * with new instances. The view managers cover the landscape quote view and the landscape, popup
 * and portrait K-line views.
 */
package com.bralevo;

import com.bralevo.uicomponents.LandScapeKLineManager;
import com.bralevo.uicomponents.LandScapeKLineManagerPopupWindow;
import com.bralevo.uicomponents.VerticalScreenKLineManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用给 RN 的原生模块与原生视图
 */
public class MyReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The modules get the React context so they can reach the app from JS calls; the order
        // here is the order they are registered.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MyNativeModule(reactContext));
        modules.add(new AppAlert(reactContext));
        modules.add(new APPSharePreference(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Unlike the modules, the view managers are built without the context.
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new QuoteMarketLandSpaceRN());
        viewManagers.add(new LandScapeKLineManager());
        viewManagers.add(new LandScapeKLineManagerPopupWindow());
        viewManagers.add(new VerticalScreenKLineManager());
        return viewManagers;
    }
}
