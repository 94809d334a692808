/*
 * Holds a single public field, read and written directly with no accessors.
 */
package com.alvalia.kt.ktandroid.model.listenbookrank;

/**
 * 榜单书籍的推荐标签
 */
public class RecommendTagBean {

    public String userRecommendTag;
}
