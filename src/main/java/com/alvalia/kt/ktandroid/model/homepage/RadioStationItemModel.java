/*
 * Mutable record for one station audio item, with getters and setters for most fields.
 * compressedUrl and fileSize have only getters, so the class itself never changes them. playIng
 * starts false and changes only through setPlayIng.
 */
package com.alvalia.kt.ktandroid.model.homepage;

/**
 * 识点电台里的一条音频；playIng 为是否正在播放，只在本地使用
 */
public class RadioStationItemModel {

    private String radioStationId;
    private String userId;
    private String avatar;
    private String name;
    private String title;
    /**
     * Duration is kept as text, so any arithmetic on it needs parsing first.
     */
    private String duration;
    private String url;
    private String compressedUrl;
    /**
     * A primitive long, so it reads 0 rather than null when it was never filled.
     */
    private long fileSize;
    /**
     * Local playback flag, false until setPlayIng(true) is called.
     */
    private boolean playIng;

    public String getRadioStationId() {
        return radioStationId;
    }

    public void setRadioStationId(String radioStationId) {
        this.radioStationId = radioStationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 压缩后的音频地址，没有时播放 url
     */
    public String getCompressedUrl() {
        // Returns the stored field unchanged, possibly null; falling back to url when it is
        // missing is left to the caller.
        return compressedUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isPlayIng() {
        return playIng;
    }

    public void setPlayIng(boolean playIng) {
        this.playIng = playIng;
    }
}
