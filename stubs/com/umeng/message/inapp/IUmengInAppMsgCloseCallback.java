// Stand-in for Umeng in-app messages: the callback when a card message closes.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
