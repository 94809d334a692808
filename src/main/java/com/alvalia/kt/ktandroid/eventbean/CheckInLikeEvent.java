/*
 * Event for a like, comment or delete on an item identified by a long chipId. It carries the like
 * toggle state, the like count, and an eventType meant to be one of the EVENT_TYPE_ constants.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc : 点赞事件bean
 */
public class CheckInLikeEvent {
    //点赞
    public static final int EVENT_TYPE_LIKE = 0;
    //评论
    public static final int EVENT_TYPE_COMMENT = 1;
    //删除
    public static final int EVENT_TYPE_DELETE = 2;

    /**
     * 0：点赞  1：取消点赞
     */
    private int IsClickLike;
    //点赞数
    private int likeCount;
    //id
    private long chipId;

    /**
     * Neither constructor sets this, so it stays 0, equal to EVENT_TYPE_LIKE, until setEventType
     * is called.
     */
    private int eventType;

    public CheckInLikeEvent(){}

    public CheckInLikeEvent(int isClickLike,int likeCount,long chipId){
        this.IsClickLike = isClickLike;
        this.likeCount = likeCount;
        this.chipId = chipId;
    }
    public int getIsClickLike() {
        return IsClickLike;
    }

    public void setIsClickLike(int isClickLike) {
        IsClickLike = isClickLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getChipId() {
        return chipId;
    }

    /**
     * Takes an int that widens to the long field, so an id beyond the int range can come in only
     * through the constructor.
     */
    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // The output leaves out eventType.
        return "LikeEvent{" +
                "IsClickLike=" + IsClickLike +
                ", likeCount=" + likeCount +
                ", chipId=" + chipId +
                '}';
    }
}
