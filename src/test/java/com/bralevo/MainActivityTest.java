package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.bralevo.util.Const;
import com.bralevo.util.PreferencesUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ReactInstanceManager start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactRootView root = activity.findViewById(R.id.fragment_container);
        assertEquals("Ezreal", root.getJSModuleName());
        return root.getReactInstanceManager();
    }

    @Test
    public void startsTheReactAppWithTheModulesRegistered() {
        ReactInstanceManager manager = start();
        assertNotNull(manager.getCurrentReactContext().getNativeModule("sharemodule"));
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
    }

    @Test
    public void choosesThePatchedBundleOnlyWhenItsMd5MatchesAndStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String path : new String[]{Const.JS_BUNDLE_LOCAL_FILE, Const.ASSERTS_JS_BUNDLE_PATH, Const.JS_PATCH_LOCAL_PATH}) {
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), path.getBytes());
        }
        String md5 = new MainActivity().getMD5Three(new File(Const.JS_BUNDLE_LOCAL_FILE));
        PreferencesUtils.putString(app, PreferencesUtils.JSBUNDLEMERGEMD5, "x" + md5);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("assets://index.android.bundle", start().getJSBundleFile());

        PreferencesUtils.putString(app, PreferencesUtils.JSBUNDLEMERGEMD5, md5);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("assets://index.android.bundle", start().getJSBundleFile());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Const.JS_BUNDLE_LOCAL_FILE, start().getJSBundleFile());
    }
}
