/*
 * Data for one available update: its version code, title, text, download URL and whether
 * installing it is required.
 */
package com.allenliu.versionchecklib.entity;

/**
 * Description : 版本更新数据实体对象
 */
public class VersionInfo {
    /**
     * UpdateChecker.check offers the update only when this is strictly greater than the installed
     * app's versionCode.
     */
    private int versionCode;


    /**
     * 标题
     */
    private String title;


    /**
     * 描述内容
     */
    private String content;


    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 是否强制升级 默认可选升级
     */
    private boolean forceUpdate;

    private int updateMode;

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The text may contain the two characters backslash and n. UpdateChecker turns each such pair
     * into a real line break before showing it.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
