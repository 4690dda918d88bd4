/*
 * Write-only data section of a Shumei registration check. The caller fills it through the setters
 * and then serialises it, which is why it has no getters.
 */
package com.bralevo.sm;

/**
 * 数美人机验证（注册事件）的 data 部分
 */
public class DataBodyBeen {
    private String tokenId;
    private String ip;
    /**
     * A long, unlike the other fields, which are all strings.
     */
    private long timestamp;
    private String deviceId;
    private String phone;
    private String countryCode;
    private String os;
    private String appVersion;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
