/*
 * Starts MainActivity and inspects the React instance it built. The checks cover the module name,
 * the native modules, the view managers and the JS bundle file it loads. Which bundle file is
 * chosen depends on a stored MD5 and on storage permission.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.bralevo.util.Const;
import com.bralevo.util.PreferencesUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the activity from create through destroy and returns its instance manager, which the
     * tests still query after destroy.
     */
    private ReactInstanceManager start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReactRootView root = controller.get().findViewById(R.id.fragment_container);
        assertEquals("Ezreal", root.getJSModuleName());
        controller.pause().stop().destroy();
        return root.getReactInstanceManager();
    }

    @Test
    public void startsTheReactAppWithTheModulesRegistered() {
        ReactInstanceManager manager = start();
        for (String module : new String[]{"BridgeDataManager", "sharemodule", "APPSharePreference", "AppAlert"}) {
            assertNotNull(module, manager.getCurrentReactContext().getNativeModule(module));
        }
        // Copying into a list makes the check order-sensitive as well as complete.
        assertEquals(Arrays.asList("QuoteMarketLandSpace", "LandScapeKLine", "LandScapeKLinePopupWindow", "VerticalScreenKLine"),
                new ArrayList<>(manager.getViewManagerNames()));
        assertEquals("assets://index.android.bundle", manager.getJSBundleFile());
    }

    @Test
    public void choosesThePatchedBundleOnlyWhenItsMd5MatchesAndStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each file gets its own path as content, so the three files differ and the local bundle
        // has a fixed MD5.
        for (String path : new String[]{Const.JS_BUNDLE_LOCAL_FILE, Const.ASSERTS_JS_BUNDLE_PATH, Const.JS_PATCH_LOCAL_PATH}) {
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), path.getBytes());
        }
        String md5 = new MainActivity().getMD5Three(new File(Const.JS_BUNDLE_LOCAL_FILE));
        // A leading x keeps the stored value from ever equalling the real MD5, so the patched
        // bundle is refused even with storage granted.
        PreferencesUtils.putString(app, PreferencesUtils.JSBUNDLEMERGEMD5, "x" + md5);
        storageGranted(app, true);
        assertEquals("assets://index.android.bundle", start().getJSBundleFile());

        PreferencesUtils.putString(app, PreferencesUtils.JSBUNDLEMERGEMD5, md5);
        storageGranted(app, false);
        assertEquals("assets://index.android.bundle", start().getJSBundleFile());

        storageGranted(app, true);
        // Only a matching MD5 together with granted storage selects the local merged bundle.
        assertEquals(Const.JS_BUNDLE_LOCAL_FILE, start().getJSBundleFile());

        // Removing the copied asset bundle leaves the choice unchanged.
        new File(Const.ASSERTS_JS_BUNDLE_PATH).delete();
        assertEquals(Const.JS_BUNDLE_LOCAL_FILE, start().getJSBundleFile());
    }

    /** Robolectric grants its own package every permission it requests, so a denied one is not requested. */
    private static void storageGranted(Application app, boolean granted) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        List<String> names = Arrays.asList(info.requestedPermissions);
        // Only one of the two names is present at a time, so the larger index finds it; after the
        // first call the entry may read denied instead of the storage permission. With neither
        // name present the index is -1 and the write throws.
        int index = Math.max(names.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), names.indexOf("denied"));
        info.requestedPermissions[index] = granted ? Manifest.permission.WRITE_EXTERNAL_STORAGE : "denied";
        // The flag marks the entry granted either way; renaming the entry is what denies storage.
        info.requestedPermissionsFlags[index] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
    }
}
