/*
 * Model for one video in the vertical video feed: who posted it, its cover and playback address,
 * its counters, and the viewer's follow and like flags. An optional recommend object links the
 * video to related content, with a few display fields and an icon list. SafeComment holds one
 * name-and-text pair for a rolling comment. The class is a plain holder with getters and setters
 * and no logic of its own.
 */
package com.alvalia.kt.ktandroid.task.pinterestvideo;

import java.util.List;

/**
 * 竖屏视频流中的一个视频
 */
public class SafeVideoBean {

    private int type;//1 视频页
    /**
     * chipId and ownerId are long values, so ids beyond the int range fit.
     */
    private long chipId;
    private long ownerId;//发布者id
    private String avatar;
    private String groupNickName;
    private String title;
    private String thumb;//封面
    private String detailUrl;
    private String videoUrl;//播放地址
    private int videoType;
    private int productType;//关联内容类型：1 课程，2 听书，3 电子书，4 商品
    private int likeCount;
    private int commentCount;
    /**
     * Kept as a string, unlike likeCount and commentCount, so it cannot be added to directly.
     */
    private String viewCount;
    private boolean attention;//是否已关注发布者
    private boolean isCommentLike;//是否已点赞
    private boolean isLessonShow;//是否显示关联课程

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getChipId() {
        return chipId;
    }

    public void setChipId(long chipId) {
        this.chipId = chipId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * videoUrl has a getter but no setter, so outside this class it can only be read.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Changed only through its setter; nothing here ties it to any comment list.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Only this flag changes; nothing here links it to ownerId.
     */
    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    /**
     * Returns the isCommentLike field. setIsCommentLike is its matching setter, so a like toggle
     * must update this flag and likeCount separately.
     */
    public boolean isIsCommentLike() {
        return isCommentLike;
    }

    public void setIsCommentLike(boolean isCommentLike) {
        this.isCommentLike = isCommentLike;
    }

    /**
     * Returns the isLessonShow field, which is independent of whether recommend is null.
     */
    public boolean isIsLessonShow() {
        return isLessonShow;
    }

    public void setIsLessonShow(boolean isLessonShow) {
        this.isLessonShow = isLessonShow;
    }

    /**
     * Public, unlike the other fields, and null until assigned, so check it before reading
     * lessonId.
     */
    public RecommendBean recommend;

    /**
     * 视频关联的课程 / 听书 / 电子书
     */
    public static class RecommendBean {
        /**
         * Identifies the related item, whose kind is given by productType on the outer bean.
         */
        public long lessonId;
        public String title;
        public String imgUrl;
        public String playCount;
        /**
         * A list of icon strings; it may be null, so check it before iterating.
         */
        public List<String> userIconList;
    }

    /**
     * 滚动展示的一条评论
     */
    public static class SafeComment {

        private String name;//评论者
        /**
         * Stored as given; nothing here limits its length or checks for null.
         */
        private String comment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
