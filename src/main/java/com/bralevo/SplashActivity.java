/*
 * Splash screen that stays registered on the default EventBus for its whole lifetime, registering
 * in onCreate and unregistering in onDestroy.
 */
package com.bralevo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralevo.util.VVEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页：存活期间接收 RefreshProgress（com.je.MyEventBusIndex 中登记的订阅）
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber with no @Subscribe method, so RefreshProgress must keep
        // its annotation.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Without this the bus keeps a reference to the destroyed activity and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers each event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshProgress(VVEvents.RefreshProgress event) {
    }
}
