/*
 * Version info fetched at startup and kept in MainApplication.initData. All of its fields are
 * strings, so any version comparison is left to the caller.
 */
package com.bralevo.bean;

/**
 * 启动时的版本信息：deprecated 及以下的版本必须更新，低于 newVersion 的版本提示更新
 */
public class InitData {
    private String deprecated;
    private String newVersion;
    /**
     * Download address and the message to show with the update prompt.
     */
    private String newVersionUrl;
    private String newVersionMessage;

    public String getDeprecated() {
        return deprecated;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getNewVersionMessage() {
        return newVersionMessage;
    }
}
