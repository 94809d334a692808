package com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment;

/**
 * One hot comment shown under a feed detail: who wrote it and what it says.
 */
public class CommentItem {

    public String name;
    public String content;

    public CommentItem(String name, String content) {
        this.name = name;
        this.content = content;
    }
}
