/*
 * Carries the look of the download progress notification in package-private fields that
 * DownloadBuilder.showNotification reads directly. Each setter returns the same instance so calls
 * can be chained.
 */
package com.allenliu.versionchecklib.v2.builder;

/**
 * 下载进度通知的样式
 */
public class NotificationBuilder {
    /**
     * False by default, so a builder from create() shows no notification until setEnabled(true) is
     * called.
     */
    boolean enabled;
    /**
     * Drawable resource id for the small icon; it stays 0 unless set.
     */
    int icon;
    String ticker;
    String contentTitle;
    String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
