/*
 * Reruns every LandScapeKLineManagerTest case against the LandScapeKLinePopupWindow manager,
 * refreshed by a sticky RefreshKLinePopupWindow event.
 */
package com.bralevo.uicomponents;

import com.bralevo.util.VVEvents;

import org.greenrobot.eventbus.EventBus;

/** The popup variant runs the same jobs, driven by refreshKLinePopupWindow's event. */
public class LandScapeKLineManagerPopupWindowTest extends LandScapeKLineManagerTest {

    @Override
    String name() {
        return "LandScapeKLinePopupWindow";
    }

    @Override
    void refresh(String symbol, int type) {
        VVEvents.RefreshKLinePopupWindow e = new VVEvents.RefreshKLinePopupWindow();
        e.mSymbol = symbol;
        e.type = type;
        // Sticky, so a view created after the post still receives it.
        EventBus.getDefault().postSticky(e);
    }
}
