/*
 * Robolectric tests of the update prompt. Each case sets MainApplication.initData from JSON, or
 * clears it, then restarts MainActivity through one shared ActivityController and takes the latest
 * dialog. A prompt without the cancel button counts as forced and one with it as optional. With no
 * initData, the activity's own update check against TestServer's release decides instead. The
 * release version that tests change is put back to 127 after every test, so cases don't leak into
 * each other.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralevo.bean.InitData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    /**
     * Started once for the class; tests change its release JSON to steer the update check.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * Holds the running activity so that the next start, or tearDown, can shut it down first.
     */
    private static ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // withoutInitDataTheUpdateCheckDecides lowers the release to 126, so every test restores
        // 127 here.
        server.release.addProperty("newVersion", "127");
        finish();
    }

    private static void finish() {
        // Some tests never start an activity, which leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static Dialog startWith(String initData) throws Exception {
        // Set before the activity is built so that it sees this value at start. A null argument
        // clears the field, which hands the decision to the update check.
        MainApplication.initData = initData == null ? null : new Gson().fromJson(initData, InitData.class);
        // Shuts down any earlier activity so only one is alive and its dialog can't be taken for
        // the new one.
        finish();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Returns whatever dialog is latest. Callers that expect no prompt call
        // ShadowDialog.reset() first, so an earlier dialog can't come back.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog prompt(String deprecated, String newVersion) throws Exception {
        // The Java literal gives the JSON text a\\nb, which Gson reads as a, a backslash, n, b.
        // The forced-prompt check expects a real line break in tv_msg.
        return startWith("{deprecated:'" + deprecated + "',newVersion:'" + newVersion
                + "',newVersionUrl:'u',newVersionMessage:'a\\\\nb'}");
    }

    /**
     * The cancel button is what tells an optional prompt from a forced one.
     */
    private static boolean optional(Dialog dialog) {
        return dialog.findViewById(R.id.versionchecklib_version_dialog_cancel) != null;
    }

    @Test
    public void theStartFetchesInitData() throws Exception {
        // No activity is started here. The application loads initData from the server itself, and
        // 127 is the release version that tearDown keeps in place.
        TestServer.await(() -> MainApplication.initData != null);
        assertEquals("127", MainApplication.initData.getNewVersion());
    }

    @Test
    public void initDataDecidesBetweenForcedOptionalAndNoPrompt() throws Exception {
        // newVersion 127 with deprecated 126 gives a forced prompt, deprecated 125 gives an
        // optional one, and an empty deprecated with 126 gives none.
        Dialog forced = prompt("126", "127");
        assertFalse(optional(forced));
        assertEquals("a\nb", ((TextView) forced.findViewById(R.id.tv_msg)).getText().toString());

        Dialog optional = prompt("125", "127");
        assertNotNull(optional.findViewById(R.id.versionchecklib_version_dialog_cancel));
        optional.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        assertFalse(optional.isShowing());

        // Clears the earlier dialogs so that a null result really means no new prompt.
        ShadowDialog.reset();
        assertNull(prompt("", "126"));
    }

    @Test
    public void withoutInitDataTheUpdateCheckDecides() throws Exception {
        // With the release at 127 and no initData, the check shows the forced form.
        Dialog dialog = startWith(null);
        assertFalse(optional(dialog));

        ShadowDialog.reset();
        // With the release at 126, no prompt is expected.
        server.release.addProperty("newVersion", "126");
        assertNull(startWith(null));
    }

    @Test
    public void confirmDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        TestServer.forgetFileProviderRoots();
        startWith(null).findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] install = new Intent[1];
        // Polls the started-activity queue until the install intent appears.
        // getNextStartedActivity consumes the entry, so the array keeps the one that was seen.
        TestServer.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The MIME type Android uses for an APK file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
