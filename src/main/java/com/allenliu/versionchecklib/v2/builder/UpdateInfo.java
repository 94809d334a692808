/*
 * Plain holder that the caller fills before createBuilder, or that RequestVersionListener returns
 * after a version request. DownloadBuilder reads the title for the progress dialog, the download
 * url and the force flag from it.
 */
package com.allenliu.versionchecklib.v2.builder;

/**
 * 升级对话框展示与下载所需的信息
 */
public class UpdateInfo {
    private String title;
    private String content;
    private String downloadUrl;
    private boolean forceUpdate;
    private boolean showProgress;

    public static UpdateInfo create() {
        return new UpdateInfo();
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

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null url makes DownloadBuilder.download return without downloading or calling any
     * listener.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * When true, the progress dialog cannot be cancelled, and a cancelled version dialog or a
     * failed download calls ForceUpdateListener.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
