/*
 * Event carrying the id of the comment to delete.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 删除评论事件
 */
public class CommentDelEvent {

    public String commentId;

    public CommentDelEvent(String commentId) {
        this.commentId = commentId;
    }
}
