/*
 * Checks the EventBus wiring in two ways. First, the generated subscriber index must agree, method
 * by method, with the @Subscribe annotations of each listed class. Second, the splash screen must
 * be subscribed while it lives and unsubscribed on destroy, which is observed through the bus's
 * NoSubscriberEvent.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralevo.uicomponents.LandScapeKLineManager;
import com.bralevo.uicomponents.LandScapeKLineManagerPopupWindow;
import com.bralevo.uicomponents.VerticalScreenKLineManager;
import com.bralevo.util.VVEvents;
import com.je.MyEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class EventBusIndexTest {
    static final Class<?>[] SUBSCRIBERS = {MainActivity.class, SplashActivity.class, QuoteMarketLandSpaceAty.class, QuoteMarketLandSpaceRN.class,
            LandScapeKLineManager.class, LandScapeKLineManagerPopupWindow.class, VerticalScreenKLineManager.class};

    /**
     * SubscriberMethod keeps these values in non-public fields, so they are read by reflection.
     */
    static Object get(SubscriberMethod m, String field) throws Exception {
        Field f = SubscriberMethod.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(m);
    }

    @Test
    public void theAppInstallsTheIndexAndEachEntryIsASubscriberMethodAsDeclared() throws Exception {
        // The default bus's toString reports how many generated indexes it was built with; the
        // test expects exactly one.
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1"));
        for (Class<?> c : SUBSCRIBERS) {
            // Sets compare entries without regard to order; each entry records name, event type,
            // thread mode, sticky and priority, so any attribute that differs fails the match.
            Set<String> indexed = new TreeSet<>(), declared = new TreeSet<>();
            // getSubscriberMethods looks each entry up in the class and fails if it is missing
            for (SubscriberMethod m : new MyEventBusIndex().getSubscriberInfo(c).getSubscriberMethods()) {
                indexed.add(((Method) get(m, "method")).getName() + "(" + ((Class<?>) get(m, "eventType")).getSimpleName() + ") "
                        + get(m, "threadMode") + " sticky=" + get(m, "sticky") + " priority=" + get(m, "priority"));
            }
            // getDeclaredMethods sees only methods declared on the class itself, and a subscriber
            // method takes its event as its only parameter, hence index 0.
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null) declared.add(m.getName() + "(" + m.getParameterTypes()[0].getSimpleName() + ") "
                        + s.threadMode() + " sticky=" + s.sticky() + " priority=" + s.priority());
            }
            assertEquals(c.getSimpleName(), declared, indexed);
        }
    }

    /**
     * Receives the NoSubscriberEvent the bus posts in place of an event nobody subscribes to, and
     * keeps the original event.
     */
    public static class Unheard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(NoSubscriberEvent e) {
            events.add(e.originalEvent);
        }
    }

    @Test
    public void theSplashScreenReceivesRefreshProgressWhileItLives() {
        Unheard unheard = new Unheard();
        EventBus.getDefault().register(unheard);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(splash.get()));
        EventBus.getDefault().post(new VVEvents.RefreshProgress());
        // While the splash screen is registered it receives RefreshProgress, so nothing comes back
        // unheard.
        assertTrue(unheard.events.isEmpty());

        splash.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(splash.get()));
        EventBus.getDefault().post(new VVEvents.RefreshProgress());
        // After destroy, the same post has no subscriber and lands here exactly once.
        assertEquals(1, unheard.events.size());
        // The default bus is shared, so the listener is removed for later tests.
        EventBus.getDefault().unregister(unheard);
    }
}
