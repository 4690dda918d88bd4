/*
 * EventBus payload announcing a new version; whoever posts it fills the version and download URL
 * through the setters.
 */
package com.bralevo.bean;

/**
 * 新版本（EventBus 事件）
 */
public class NewVersion {
    private String version;
    private String url;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
