/*
 * Event bundling a user id, a follow or unfollow flag and the posting object; a receiver can
 * compare source with itself to skip events it posted.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * Eventbus的UserFollowEvent用来通知主页 "他的粉丝"列表等页面的 按钮状态显示
 * 以及顶部关注数字等显示调整
 */
public class UserFollowEvent {
    /**
     * 当前关注的用户的ID
     */
    public String userId;
    /**
     * 关注还是取关
     */
    public boolean isFollow;
    /**
     * 发送此事件的来源
     */
    public Object source;

    public UserFollowEvent(String userId, boolean isFollow, Object source) {
        this.userId = userId;
        this.isFollow = isFollow;
        this.source = source;
    }
}
