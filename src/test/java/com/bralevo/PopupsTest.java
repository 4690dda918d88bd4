/*
 * Each test builds one popup on a plain activity, shows it, and checks three things: it reports
 * showing, a shown popup_anima view has an animation attached, and the popup's own widgets are
 * visible or clickable. The animated view is found through PrefsModulesTest.onScreen, which
 * searches every window, because the popup draws in a window of its own.
 */
package com.bralevo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app shows these popups; each test shows one with its layout and show animation. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * A bare Activity that has been created, started and resumed, so no React setup from
     * RnTestBase runs here.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void assertShown(boolean showing) {
        assertTrue(showing);
        // If no shown popup_anima exists, onScreen returns null and the next line fails with a
        // NullPointerException rather than an assertion message.
        View anima = PrefsModulesTest.onScreen(R.id.popup_anima);
        assertNotNull(anima.getAnimation());
    }

    @Test
    public void downLoadPop() {
        DownLoadPop pop = new DownLoadPop(activity);
        pop.showPopupWindow();
        assertShown(pop.isShowing());
        assertTrue(pop.tv_title.isShown() && pop.round_flikerbar.isShown());
    }

    @Test
    public void requestPermissionPop() {
        RequestPermissionPop pop = new RequestPermissionPop(activity);
        pop.showPopupWindow();
        assertShown(pop.isShowing());
        assertTrue(pop.tv_content.isShown() && pop.tv_Determine.hasOnClickListeners());
    }

    @Test
    public void rejustPermissionPop() {
        RejustPermissionPop pop = new RejustPermissionPop(activity);
        pop.showPopupWindow();
        assertShown(pop.isShowing());
        assertTrue(pop.tv_content.isShown() && pop.tv_Determine.hasOnClickListeners());
    }
}
