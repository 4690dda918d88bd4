// Stand-in for React Native's ReactInstanceManager. The JS engine and bundle cannot run here, so
// when a root view starts it makes a ReactApplicationContext and asks each package for its modules
// and view managers, keeping them by getName() as the JS side would find them.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder config;
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private ReactApplicationContext currentReactContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return config.jsBundleFile;
    }

    void attachRootView(ReactRootView rootView) {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(config.application);
        context.onHostResume(config.currentActivity);
        for (ReactPackage reactPackage : config.packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
        currentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public Collection<String> getViewManagerNames() {
        return viewManagers.keySet();
    }

    public ViewManager createViewManager(String viewManagerName) {
        return viewManagers.get(viewManagerName);
    }

    /** Without a JS side to handle it, the back press goes straight to the default handler. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /** Developer support is off in this app, so there is no dev menu to show. */
    public void showDevOptionsDialog() {
    }

    /**
     * Dropped in this stub; React Native passes the result on to the context's
     * ActivityEventListeners.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    /**
     * Only clears the current activity here; React Native also moves the context to its destroyed
     * state.
     */
    public void onHostDestroy(Activity activity) {
        backBtnHandler = null;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(null);
        }
    }
}
