/*
 * Holds a chapter's like state and like count for an ebook.
 */
package com.alvalia.kt.ktandroid.model.ebook;

public class EbookLikeModel {
    public boolean isLike;
    public int likeCount;
    /**
     * 点赞的章节位置 目录中的index
     */
    public int chapterIndex;

    }
