/*
 * Plain counters whose setters store any int given, negatives included, with no range checks and
 * no checks between the like count and the like state.
 */
package com.alvalia.kt.ktandroid.epub.model;

/**
 * Holds ideaCount, likeCount and likeState only. Each starts at 0.
 */
public class Padding {

    private int ideaCount;
    private int likeCount;
    private int likeState;

    public int getIdeaCount() {
        return ideaCount;
    }

    public void setIdeaCount(int ideaCount) {
        this.ideaCount = ideaCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }
}
