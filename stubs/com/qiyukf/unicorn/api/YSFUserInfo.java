// Stand-in for the Qiyu customer service SDK (unicorn, not served by any registry here): the user the service sees.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of {key, value, ...} items. */
    public String data;
}
