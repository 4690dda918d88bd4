/*
 * Gives EventBus a prebuilt table of each subscriber class's handler methods and the event type
 * each one takes, so registration can look them up instead of scanning classes by reflection. The
 * static block fills one shared map through putIndex once, when the class loads. After that,
 * getSubscriberInfo only reads from it.
 */
package com.je;

import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.util.VVEvents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only in the static block below, so every
     * later call just reads it.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also check the superclass for handlers. Entries without
        // a thread mode use the default, POSTING. The five-argument form sets MAIN, priority 0 and
        // sticky true, so that handler also gets the last posted event of its type as soon as it
        // registers.
        putIndex(new SimpleSubscriberInfo(com.bralevo.uicomponents.VerticalScreenKLineManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusAddLastKlineData", VVEvents.AddLastVSKlineData.class),
            new SubscriberMethodInfo("eventBusEbuyRefresh", VVEvents.RefreshQuote.class),
            new SubscriberMethodInfo("eventBusRefreshVSKLine", VVEvents.RefreshVSKLine.class, ThreadMode.MAIN, 0, true),
        }));

        // This uses the same handler names as the landscape manager below, but listens for
        // RefreshKLinePopupWindow instead of RefreshKLine, so each can be refreshed on its own.
        putIndex(new SimpleSubscriberInfo(com.bralevo.uicomponents.LandScapeKLineManagerPopupWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusEbuyRefresh", VVEvents.RefreshQuote.class),
            new SubscriberMethodInfo("eventBusAddLastKlineData", VVEvents.AddLastKlineData.class),
            new SubscriberMethodInfo("eventBusRefreshKLine", VVEvents.RefreshKLinePopupWindow.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("OrderPush", VVEvents.OrderPush.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralevo.uicomponents.LandScapeKLineManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusEbuyRefresh", VVEvents.RefreshQuote.class),
            new SubscriberMethodInfo("eventBusAddLastKlineData", VVEvents.AddLastKlineData.class),
            new SubscriberMethodInfo("eventBusRefreshKLine", VVEvents.RefreshKLine.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("OrderPush", VVEvents.OrderPush.class, ThreadMode.MAIN),
        }));

        // With ThreadMode.MAIN, getQuote runs on the main thread whatever thread posted the
        // QueryQuoteMap.
        putIndex(new SimpleSubscriberInfo(com.bralevo.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getQuote", QueryQuoteMap.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("SendMessageToRn", VVEvents.SendMessageToRn.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralevo.QuoteMarketLandSpaceRN.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusAddLastKlineData", VVEvents.AddLastAtyKlineData.class),
            new SubscriberMethodInfo("eventBusEbuyRefresh", VVEvents.RefreshQuote.class),
            new SubscriberMethodInfo("eventBusQuoteMarketRN", VVEvents.QuoteMarketRN.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralevo.QuoteMarketLandSpaceAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("eventBusAddLastKlineData", VVEvents.AddLastAtyKlineData.class),
            new SubscriberMethodInfo("eventBusEbuyRefresh", VVEvents.RefreshQuote.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.bralevo.SplashActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("RefreshProgress", VVEvents.RefreshProgress.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second entry for the same class would replace the first. Each class here is put only
        // once.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup matches the exact class, so a subclass that is not listed gets null, meaning
        // this index has no entry for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
