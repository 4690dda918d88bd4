/*
 * Receives push SDK callbacks. It stores the client id in a static field, and for each
 * pass-through message converts the JSON payload into a React Native map, posts it on EventBus
 * and, when the payload's type is 200, shows a system notification. All other callbacks do
 * nothing.
 */
package com.bralevo.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bralevo.MainApplication;
import com.bralevo.R;
import com.bralevo.bean.GTPush;
import com.bralevo.util.VVEvents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */

public class MyGTIntentService extends GTIntentService {

    public MyGTIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Kept in a static field of MainApplication so other code can read the id later.
        MainApplication.GT_CID = clientid;
    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset.
        String result = new String(msg.getPayload());

        // Gson reads JSON numbers as Double and nested objects as LinkedTreeMap. Null values and
        // arrays match no branch below and are left out of the map. Example:
        // {"type":200,"data":{"title":"t"}} gives type as the double 200.0 and data as a nested
        // map.
        Map<String, Object> map = new Gson().fromJson(result, HashMap.class);
        WritableMap writableMap = new WritableNativeMap();
        for (String key : map.keySet()) {
            if (map.get(key) instanceof String) {
                writableMap.putString(key, map.get(key).toString());
            } else if (map.get(key) instanceof Double) {
                writableMap.putDouble(key, (Double) map.get(key));
            } else if (map.get(key) instanceof Integer) {
                writableMap.putInt(key, (Integer) map.get(key));
            } else if (map.get(key) instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) map.get(key));
            } else if (map.get(key) instanceof LinkedTreeMap) {
                // Only one level of nesting is copied; objects or arrays inside the nested map are
                // dropped.
                LinkedTreeMap inmap= (LinkedTreeMap)map.get(key);
                WritableMap inwm = new WritableNativeMap();
                for (Object object : inmap.keySet()) {
                    if (inmap.get(object) instanceof String) {
                        // Keys are cast to String, which holds for JSON object keys.
                        inwm.putString((String) object, inmap.get(object).toString());
                    } else if (inmap.get(object) instanceof Double) {
                        inwm.putDouble((String) object, (Double) inmap.get(object));
                    } else if (inmap.get(object) instanceof Integer) {
                        inwm.putInt((String) object, (Integer) inmap.get(object));
                    } else if (inmap.get(object) instanceof Boolean) {
                        inwm.putBoolean((String) object, (Boolean) inmap.get(object));
                    }
                }
                writableMap.putMap(key,inwm);
            }
            else if (map.get(key) instanceof HashMap) {
                HashMap inmap= (HashMap) map.get(key);
                WritableMap inwm = new WritableNativeMap();
                for (Object object : inmap.keySet()) {
                    if (inmap.get(object) instanceof String) {
                        inwm.putString((String) object, inmap.get(object).toString());
                    } else if (inmap.get(object) instanceof Double) {
                        inwm.putDouble((String) object, (Double) inmap.get(object));
                    } else if (inmap.get(object) instanceof Integer) {
                        inwm.putInt((String) object, (Integer) inmap.get(object));
                    } else if (inmap.get(object) instanceof Boolean) {
                        inwm.putBoolean((String) object, (Boolean) inmap.get(object));
                    }
                }
                writableMap.putMap(key,inwm);
            }
        }
        //post出去
        VVEvents.SendMessageToRn sendMessageToRn = new VVEvents.SendMessageToRn();
        // The map is posted for every payload, before and regardless of the type check, so
        // listeners get messages that raise no notification too.
        sendMessageToRn.map = writableMap;
        EventBus.getDefault().post(sendMessageToRn);

        // On Android O and later a channel must exist before notifying; registering it again with
        // the same id does not add a second channel.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
             NotificationChannel channel =new NotificationChannel(MainApplication.getChannelName(),MainApplication.getVersionName(),NotificationManager.IMPORTANCE_HIGH);
             if(notificationManager != null){
                 notificationManager.createNotificationChannel(channel);
             }
         }
        // The same payload is parsed a second time into GTPush just to read its type and the title
        // and text.
        GTPush push = new Gson().fromJson(result, GTPush.class);
        if (push.getType()==200) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MainApplication.getChannelName())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(push.getData().getTitle())//设置通知栏标题
                    .setContentText(push.getData().getText())
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(NotificationCompat.DEFAULT_ALL);
            // The id comes from the current time cast to int, keeping its low 32 bits, so
            // successive notifications normally get different ids and do not replace each other.
            notificationManager.notify((int) System.currentTimeMillis(),builder.build());
        }
    }


    /**
     * Online-state changes, command results, and arrivals or clicks of SDK-shown notifications are
     * ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }


    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

}
