/*
 * Flattens one radio entry from the nested list response into a row model, copying each field once
 * in fromRadioInfo so the adapter never walks the response tree. Numeric ids become strings. Only
 * the playing flag can change afterwards, through setPlaying, which lets the list move the playing
 * mark between rows.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast.model;

import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastResult;

/**
 * 电台列表一行的展示数据：由接口的 RadioInfosBean 转换而来，playing 标记当前是否正在播放。
 */
public class BroadcastItem {

    private String id;          //电台音频id
    private String coverUrl;    //讲师头像
    private String title;       //标题
    private String name;        //讲师
    private String duration;    //时长
    private String userId;      //讲师的用户id
    private boolean playing;    //是否正在播放

    public static BroadcastItem fromRadioInfo(GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean info) {
        BroadcastItem item = new BroadcastItem();
        item.id = String.valueOf(info.getRadioId());
        item.coverUrl = info.getAvatar();
        item.title = info.getRadioTitle();
        item.name = info.getNickName();
        item.duration = info.getRadioDuration();
        item.userId = String.valueOf(info.getUserId());
        // Reads the response entry's public isPlaying field directly. Being a primitive copy,
        // later setPlaying calls leave the response untouched.
        item.playing = info.isPlaying;
        return item;
    }

    public String getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
