/*
 * Holds one lesson channel's id, name, image URL and first-show flag.
 */
package com.alvalia.kt.ktandroid.task.lessonchannellist;

public class LessonChannelInfoBean {
    public String channelId;
    public String channelName;
    public String imgUrl;
    public boolean isFirstShow;
}
