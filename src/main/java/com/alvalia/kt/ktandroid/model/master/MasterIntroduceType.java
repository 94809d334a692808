/*
 * Holds five item-type codes, 1 to 5, as public compile-time constants, so they can label switch
 * cases. Each static getter returns its matching constant, so the two forms give the same value.
 */
package com.alvalia.kt.ktandroid.model.master;

/**
 * 大咖介绍页列表的条目类型
 */
public class MasterIntroduceType {

    public static final int masterHtml = 1;
    public static final int masterImg = 2;
    public static final int masterEBook = 3;
    public static final int masterPhysical = 4;
    public static final int masterRecommend = 5;

    public static int getMasterHtml() {
        return masterHtml;
    }

    public static int getMasterImg() {
        return masterImg;
    }

    public static int getMasterEBook() {
        return masterEBook;
    }

    public static int getMasterPhysical() {
        return masterPhysical;
    }

    public static int getMasterRecommend() {
        return masterRecommend;
    }
}
