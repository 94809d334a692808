/*
 * Read-only holder for one ten-day book card, with no setters, so values arrive only through the
 * fields; allPunchCount is kept as text.
 */
package com.alvalia.kt.ktandroid.model.accompanyread;

import java.util.ArrayList;
import java.util.List;

/**
 * 十天读一本书的卡片信息：书的 id、期数、是否已过期、封面、标题、简介、打卡人数和部分打卡用户的头像
 */
public class TenBookInfo {

    private long tenBookId;
    private int period;
    private boolean isDue;
    private String imageUrl;
    private String title;
    private String desc;
    private String allPunchCount;
    /**
     * Starts empty, but the getter still guards against the field being set to null.
     */
    private List<String> punchUserAvatars = new ArrayList<>();

    public long getTenBookId() {
        return tenBookId;
    }

    /**
     * 第几期
     */
    public int getPeriod() {
        return period;
    }

    /**
     * 是否已过期
     */
    public boolean isDue() {
        return isDue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAllPunchCount() {
        return allPunchCount;
    }

    /**
     * 接口未返回头像时为空列表，不为 null
     */
    public List<String> getPunchUserAvatars() {
        // On null a new empty list is returned, so additions to it are not kept in the object.
        return punchUserAvatars == null ? new ArrayList<>() : punchUserAvatars;
    }
}
