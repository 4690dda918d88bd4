/*
 * Tests two native modules taken from the React context. The preference module saves, reads and
 * removes a string through JS-style callbacks. The alert module shows and hides a loading view and
 * a toast. onScreen, shared with PopupsTest, finds a visible view by id across all window roots.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** APPSharePreference and AppAlert. */
@RunWith(RobolectricTestRunner.class)
public class PrefsModulesTest extends RnTestBase {

    @Test
    public void savesReadsAndRemovesStrings() {
        APPSharePreference prefs = module("APPSharePreference");
        // One Answers per call, so each callback's first argument can be checked on its own after
        // all four calls have run.
        Answers saved = new Answers(), read = new Answers(), removed = new Answers(), gone = new Answers();
        prefs.saveData("theme", "dark", saved);
        prefs.getDataWithKey("theme", read);
        prefs.removeWithkey("theme", removed);
        prefs.getDataWithKey("theme", gone);
        assertEquals(true, saved.first());
        assertEquals("dark", read.first());
        assertEquals(true, removed.first());
        // first() yields null both when the callback got no arguments and when its first argument
        // was null, so either counts as the key being gone.
        assertNull(gone.first());
    }

    /** The view with this id in any window on screen, or null. */
    static View onScreen(int id) {
        // Searches the root view of every window, including dialogs and popups, not just the
        // activity's content.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            // isShown also needs every ancestor to be visible, so a view in a hidden or detached
            // tree is skipped.
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    @Test
    public void showsAndHidesLoadingAndToasts() {
        AppAlert alert = module("AppAlert");
        alert.showLoading();
        assertTrue(onScreen(R.id.loading) != null && onScreen(R.id.popup_anima) != null);
        alert.hideLoading();
        // Drains the main looper before checking, so any dismissal posted there has run when
        // onScreen looks again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(onScreen(R.id.loading));
        alert.showToast("请稍候");
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast());
    }
}
