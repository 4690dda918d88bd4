/*
 * Gives each test a fresh MainActivity and the React context read from its root view, and destroys
 * the activity afterwards. Before building it, sticky EventBus events and MainApplication's static
 * results are cleared, because both live in statics shared by every test in the JVM. The helpers
 * fetch native modules by name, collect events emitted to JS, register a fake installed app for an
 * intent filter, and record JS callback invocations.
 */
package com.bralevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableNativeMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity; modules are taken from the React context as MyReactPackage/SharePackage made them. */
abstract class RnTestBase {
    /**
     * Package-private so subclasses can reach the activity, its controller and the React context
     * directly.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ReactContext rc;

    @Before
    public void startApp() {
        EventBus.getDefault().removeAllStickyEvents();
        // Static fields keep values from an earlier test in the same JVM, so both are reset before
        // the app starts.
        MainApplication.newResult = MainApplication.preResult = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Activities started during setup are forgotten, so getNextStartedActivity in a test
        // returns only what that test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rc = ((ReactRootView) activity.findViewById(R.id.fragment_container)).getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    /**
     * The caller's target type chooses T. A wrong type fails with a ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    <T> T module(String name) {
        return (T) rc.getNativeModule(name);
    }

    /** Data of each event of this name that JS received. */
    List<Object> events(String name) {
        List<Object> data = new ArrayList<>();
        // Each emitted event is a pair of name and payload. Payloads of matching names are kept in
        // emission order.
        for (Object[] e : rc.getEmittedEvents()) if (name.equals(e[0])) data.add(e[1]);
        return data;
    }

    /** Makes an app on the device that handles intents matching the filter. */
    static void handles(String pkg, IntentFilter filter) throws Exception {
        // The fake app gets one activity named pkg + ".Main". It is added only if absent, and the
        // filter is then attached to it.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    /** A JS callback that keeps each call's arguments. */
    static class Answers implements Callback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /**
         * Returns null when the first call had no arguments. It throws if the callback was never
         * invoked.
         */
        Object first() {
            return calls.get(0).length == 0 ? null : calls.get(0)[0];
        }

        Object map(String key) {
            // Expects the first argument to be a native map, and reads the value under key from
            // its HashMap copy.
            return ((ReadableNativeMap) first()).toHashMap().get(key);
        }
    }
}
