/*
 * Drives MainActivity through background cycles and checks which androidQuote values JS receives.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;

import android.content.ComponentCallbacks2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** MainActivity tells JS ("androidQuote") when the app goes to the background and when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNoticeTest extends RnTestBase {

    /**
     * One full leave-and-return cycle, going through every lifecycle step in order.
     */
    private void leaveAndComeBack() {
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void tellsJsOfBackgroundAndOfTheNextResumeOnce() {
        // A cycle without a trim signal sends nothing.
        leaveAndComeBack();
        assertEquals(Collections.emptyList(), events("androidQuote"));

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(Collections.singletonList(true), events("androidQuote"));

        // Two cycles after the trim yield only one false, so the return notice fires once.
        leaveAndComeBack();
        leaveAndComeBack();
        assertEquals(Arrays.asList(true, false), events("androidQuote"));
    }
}
