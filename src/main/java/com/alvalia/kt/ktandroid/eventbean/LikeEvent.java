/*
 * Like toggle event holding the toggle state, the like count and an int chipId, read and written
 * through getters and setters.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class LikeEvent {
    /**
     * 0：点赞  1：取消点赞
     */
    private int IsClickLike;
    private int likeCount;
    /**
     * Unlike the id in CheckInLikeEvent, this id is an int, so the getter and setter keep the same
     * type.
     */
    private int chipId;

    /**
     * Leaves all three fields at 0, which as a toggle state means a like.
     */
    public LikeEvent(){}

    public LikeEvent(int isClickLike,int likeCount,int chipId){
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

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    @Override
    public String toString() {
        // Prints all three fields, so two events with equal values give the same string.
        return "LikeEvent{" +
                "IsClickLike=" + IsClickLike +
                ", likeCount=" + likeCount +
                ", chipId=" + chipId +
                '}';
    }
}
