/*
 * Holds one check-in post for display: the post's own counters and flags, plus three nested parts
 * for the author, the topic it belongs to and its images. Every accessor passes the stored value
 * through unchanged. The nested beans and the image list are null until set, and counts kept as
 * Strings must be parsed before any arithmetic.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import java.util.List;

/**
 * 打卡动态详情，由 CheckInDynamicsDatailResult.transResult2Bean 生成
 */
public class CheckInDynamicsDataiBean {

    /**
     * A long id; the nested user and topic ids are long too, while counts such as commentCount are
     * text.
     */
    private long feedId;
    private String content;
    private String publishTime;
    /**
     * Kept as text exactly as received; any sort on it compares strings, so "10" orders before
     * "9".
     */
    private String sortValue;
    private int likeCount;
    /**
     * A String while likeCount is an int, so adding to the comment count needs parsing first.
     */
    private String commentCount;
    private int signDays;//连续打卡天数
    /**
     * The boolean getter is isIsLiked and the setter is setIsLiked, following the field name.
     */
    private boolean isLiked;
    private boolean canShare;
    private UserBean user;
    private TopicBean topic;
    /**
     * Kept in the order given; null until set.
     */
    private List<ImagesBean> images;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSortValue() {
        return sortValue;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the text as stored; it may be null or non-numeric, so parse it with care.
     */
    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    /**
     * Null until set; check it before reading user fields.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Null until set; check it before reading topic fields.
     */
    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * The author of the post; vip and vipStatus are stored separately, and neither is derived from
     * the other here.
     */
    public static class UserBean {

        private long uid;
        private String nickname;
        private String imageUrl;
        private boolean vip;
        private int vipStatus;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }
    }

    /**
     * The topic the post was published under. feedNum and joinNum are Strings and feedNumDesc is
     * separate text, so none of them is computed from the others.
     */
    public static class TopicBean {

        private long topicId;
        private String topicTitle;
        private String imageUrl;
        private String feedNum;
        private String feedNumDesc;
        private String joinNum;

        public long getTopicId() {
            return topicId;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getFeedNum() {
            return feedNum;
        }

        public void setFeedNum(String feedNum) {
            this.feedNum = feedNum;
        }

        public String getFeedNumDesc() {
            return feedNumDesc;
        }

        public void setFeedNumDesc(String feedNumDesc) {
            this.feedNumDesc = feedNumDesc;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }
    }

    /**
     * One image of the post with two urls, the original and a thumbnail, and either may be null on
     * its own.
     */
    public static class ImagesBean {

        private String originUrl;
        private String thumbnailUrl;

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }
}
