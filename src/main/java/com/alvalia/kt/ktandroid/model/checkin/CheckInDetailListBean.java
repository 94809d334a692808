/*
 * Describes one feed entry in a check-in list as public fields: counts, text and status, plus
 * nested Topic, User and Image records. The nested records carry no logic, and nothing in this
 * class ties the numeric counts to their display strings.
 */
package com.alvalia.kt.ktandroid.model.checkin;

import java.util.List;

public class CheckInDetailListBean {

    public String sortValue;
    public String publishTime;
    public int status;
    /**
     * The Desc strings sit beside likeCount and commentCount; nothing here recomputes one from the
     * other, so an update to a count leaves the text unchanged.
     */
    public String likeCountDesc;
    public String commentCountDesc;
    public Topic topic;
    public int likeCount;
    public String content;
    public User user;
    /**
     * An int flag, unlike the boolean isEnd below.
     */
    public int isLiked;
    public int commentCount;

    public long feedId;
    public boolean isEnd;
    public int signDays;

    /**
     * Has no default, so it stays null until assigned.
     */
    public List<Image> images;

    
    //********************************************************
    //数据内部类
    //********************************************************

    public static class Topic {

        public long feedNum;
        public String topicDesc;
        public int isOpen;
        public String shareTitle;
        public String shareImageUrl;
        public long topicId;
        public int joinNum;
        public String shareDesc;
        public String topicTitle;
        public String joinNumDesc;
        public String feedNumDesc;
        public String imageUrl;

    }

    public static class User {

        public long uid;
        public int vipStatus;

        public int totalSignDays;
        public String nickname;
        public int feedNum;
        public boolean vip;
        public String avatar;
        public int topicNum;

    }

    /**
     * Each image carries two URLs, a thumbnail and an origin.
     */
    public static class Image {

        public String thumbnailUrl;
        public String originUrl;

    }


}
