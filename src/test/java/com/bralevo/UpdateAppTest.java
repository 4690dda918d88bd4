/*
 * Drives BridgeDataManager.updateApp end to end against the stub server. patchUrl makes a real
 * bsdiff patch from the installed package file to a fixed byte array, serves it, and gives both
 * the installed package and the merged archive path the same signature. installAfterDownload waits
 * for an "update" event carrying 1.0, then for a started activity, and returns null if none
 * appears. A single test runs four cases in order: a good patch, a missing file, a bad patch, and
 * a good patch followed at once by setUpdate(false). Only the first may start an install.
 */
package com.bralevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bralevo.patch.Contants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Diff;
import stubserver.StubServer;

/** updateApp: download the bsdiff patch, merge it with the installed package, check its signer, install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest extends RnTestBase {
    /**
     * Shared by the class and started once. TestServer.start also repoints Config and the HTTP
     * proxy properties at it.
     */
    private static StubServer server;
    /**
     * The expected merge result. After the good patch, the file at NEW_APK_PATH must hold exactly
     * these bytes.
     */
    private final byte[] newApk = "the merged package 1.2.7".getBytes();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Clears FileProvider's cached roots before each test, because each test gets new storage
        // folders.
        TestServer.forgetFileProviderRoots();
    }

    /** Serves a patch from the installed package to newApk; the device reads the merged file as signed by the app's signer. */
    private String patchUrl(String name, boolean goodPatch) throws Exception {
        // The old side of the diff is the package file the shadowed app reports as installed.
        byte[] old = Files.readAllBytes(new File(activity.getPackageResourcePath()).toPath());
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(old, newApk, patch);
        // The bad case serves bytes that are not a patch, under its own file name.
        server.serveFile(name, goodPatch ? patch.toByteArray() : "not a bsdiff patch".getBytes());
        PackageManager pm = activity.getPackageManager();
        // The same signature array goes on the installed package and on the archive info for
        // NEW_APK_PATH, so the signer check sees a match.
        Signature[] signer = {new Signature("0a1b2c")};
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = signer;
        PackageInfo merged = new PackageInfo();
        merged.signatures = signer;
        shadowOf(pm).setPackageArchiveInfo(Contants.NEW_APK_PATH, merged);
        return server.baseUrl() + "download/" + name;
    }

    private Intent installAfterDownload() throws Exception {
        // Waits for the event value 1.0. If it never comes, await gives up after about 10 s and
        // the next wait still runs.
        TestServer.await(() -> events("update").contains(1.0));
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the assignment keeps it for
        // the return value.
        TestServer.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return install[0];
    }

    /** One test: the merged file's path is fixed when first used, and each test gets new storage folders. */
    @Test
    public void installsAMergedPatchButNotAMissingOrBadOneNorAfterSetUpdateFalse() throws Exception {
        MyNativeModule bridge = module("BridgeDataManager");
        bridge.updateApp("1.2.7", patchUrl("app.patch", true), 10);
        Intent install = installAfterDownload();
        // An install is requested by starting an activity with the Android package-archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(newApk, Files.readAllBytes(new File(Contants.NEW_APK_PATH).toPath()));

        bridge.updateApp("1.2.7", server.baseUrl() + "download/missing.patch", 10);
        // A patch URL the server does not have must never lead to an install intent.
        assertNull(installAfterDownload());

        bridge.updateApp("1.2.7", patchUrl("bad.patch", false), 18);
        assertNull(installAfterDownload());

        bridge.updateApp("1.2.7", patchUrl("app.patch", true), 10);
        // Called right after starting the update, this must stop the install that the good patch
        // would otherwise trigger.
        bridge.setUpdate(false);
        assertNull(installAfterDownload());
    }
}
