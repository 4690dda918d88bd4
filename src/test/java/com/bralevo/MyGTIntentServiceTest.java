/*
 * Feeds push messages straight into the push service. Each one must reach JS as a
 * GeTuiMsgNotification event, while only type 200 also posts a system notification built from its
 * data.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bralevo.service.MyGTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyGTIntentServiceTest extends RnTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void passesPushToJsAndNotifiesType200() {
        MyGTIntentService service = Robolectric.buildService(MyGTIntentService.class).create().get();
        // The client id is stored in a static field on MainApplication.
        service.onReceiveClientId(service, "cid-1");
        assertEquals("cid-1", MainApplication.GT_CID);

        service.onReceiveMessageData(service, new GTTransmitMessage(
                "{\"type\":200,\"msg\":\"hi\",\"read\":false,\"data\":{\"title\":\"成交\",\"text\":\"EURUSD 买涨\"}}".getBytes()));
        service.onReceiveMessageData(service, new GTTransmitMessage("{\"type\":100,\"msg\":\"quiet\"}".getBytes()));
        Map<String, Object> first = ((com.facebook.react.bridge.WritableNativeMap) events("GeTuiMsgNotification").get(0)).toHashMap();
        // Bridge maps turn numbers into doubles, so type 200 reads back as 200.0, while read keeps
        // its boolean.
        assertEquals(200.0, first.get("type"));
        assertEquals(false, first.get("read"));
        assertEquals("成交", ((Map<String, Object>) first.get("data")).get("title"));
        assertEquals(2, events("GeTuiMsgNotification").size());

        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The type 100 message went to JS too, but it produced no notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification text comes from data.text of the type 200 message.
        assertEquals("EURUSD 买涨", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
