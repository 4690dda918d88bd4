/*
 * Checks that the share module answers "未安装该软件" when no app can take the share. Once a package
 * handling plain-text SEND is registered under that name, the same call succeeds and starts an
 * intent aimed at it. openShared, given a list of targets, starts a system chooser around the
 * shared text instead.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest extends RnTestBase {

    @Test
    public void sharesOnlyToAnInstalledAppAndOpensTheBoard() throws Exception {
        ShareModule share = module("sharemodule");
        Answers missing = new Answers(), shared = new Answers(), opened = new Answers();
        // Nothing installed handles the share yet, so the callback gets the not-installed message.
        share.share("Title", "Desc", "http://x/1", "http://x/1.png", 2, missing);
        assertEquals("未安装该软件", missing.first());

        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Registers an activity in that package for ACTION_SEND with the default category and
        // text/plain.
        handles("com.tencent.mm", send);
        share.share("Title", "Desc", "http://x/1", "http://x/1.png", 2, shared);
        // Runs queued main-looper work, so the activity start and the callback have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", shared.first());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The text is title, description and link joined by newlines; the image URL is not part of
        // it.
        assertEquals("Title\nDesc\nhttp://x/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Empty image URL, with two targets passed as a JS array.
        share.openShared("Title", "Desc", "http://x/2", "", JavaOnlyArray.of(0, 2), opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", opened.first());
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, board.getAction());
        // The chooser wraps the real share intent, whose text ends with the link.
        assertTrue(((Intent) board.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://x/2"));
    }
}
