/*
 * Holds the fields of an app update check reply, all kept as plain strings: whether to update,
 * where the package is, and the new version with its message.
 */
package com.bralevo.bean;

public class AppSpartInfo {
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String isUpdate;
    private String pkgUrl;
    private String newVersionMessage;
    private String newVersion;
    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public String getNewVersionMessage() {
        return newVersionMessage;
    }

    public void setNewVersionMessage(String newVersionMessage) {
        this.newVersionMessage = newVersionMessage;
    }
    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
