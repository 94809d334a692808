/*
 * Holds one entry of the user's group buys as plain fields set and read through accessors, with no
 * computed values. MyGrouppurChaseResult.convert returns a list of this type.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

/**
 * 我的拼团中的一项
 */
public class MyGrouppurChaseInfo {

    private long lessonId;
    /**
     * groupId identifies the group itself, while groupConfigId identifies the activity setup it
     * was started from.
     */
    private long groupId;//拼团id
    private long groupConfigId;//拼团活动配置id
    private String title;
    private String imageUrl;
    private String introduction;
    /**
     * The head count needed to form the group, not the number who have already joined.
     */
    private int peopleNum;//成团人数
    /**
     * Only 0 is given a meaning in this class; other status codes carry none here.
     */
    private int groupStatus;//0 拼团中
    /**
     * A count of seconds, so 3661 is 1 h 1 min 1 s. It is a snapshot and nothing here decrements
     * it.
     */
    private long countDown;//剩余秒数

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupConfigId() {
        return groupConfigId;
    }

    public void setGroupConfigId(long groupConfigId) {
        this.groupConfigId = groupConfigId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }
}
