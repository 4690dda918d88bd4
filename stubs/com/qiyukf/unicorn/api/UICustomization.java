// Stand-in for the Qiyu customer service SDK (unicorn, not served by any registry here): look of the service screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
}
