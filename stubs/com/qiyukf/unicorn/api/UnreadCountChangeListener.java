// Stand-in for the Qiyu customer service SDK (unicorn, not served by any registry here).
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
