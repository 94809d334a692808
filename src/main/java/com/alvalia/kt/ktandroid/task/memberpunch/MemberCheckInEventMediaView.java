/*
 * Describes one media item of a check-in entry: its kind, its original and display addresses,
 * thumbnail addresses, audio length and a play flag.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class MemberCheckInEventMediaView {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_IMAGE = 4;

    /**
     * feedType 1 文字 2 头像语音 3 头像视频 4 事件多数图片
     */
    public int feedType;
    public String oriUrl;
    public String url;
    public String thumbnailUrls;
    public int audioDuration;
    /**
     * Not set by transResult2CalendarBean, so items built there start with playStatus false.
     */
    public boolean playStatus;

}
