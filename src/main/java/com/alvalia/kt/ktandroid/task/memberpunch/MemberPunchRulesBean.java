/*
 * Lists what must be bought for a punch activity in three groups (books, lessons and others), plus
 * the address of the rule page. Each item carries a contentType and a contentTarget. All prices
 * are int fen, and only lessons also carry an original price, a VIP price and a rights type.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.List;

/**
 * 会员打卡规则页中需购买的内容：书、课程与其它（打卡卡片等）
 */
public class MemberPunchRulesBean {

    /**
     * 规则介绍页面地址
     */
    public String ruleUrl;
    /**
     * Each of the three lists starts null and is filled only from outside, so check each one
     * separately before iterating.
     */
    public List<ContentBookListBean> contentBookList;
    public List<ContentLessonListBean> contentLessonList;
    public List<ContentOtherListBean> contentOtherList;

    /**
     * 一本书
     */
    public static class ContentBookListBean {
        /**
         * 跳转类型与目标，见 HomeJumpUtils.jump
         */
        public int contentType;
        public String contentTarget;
        public String contentTitle;
        public String contentImgUrl;
        /**
         * 价格（分）
         */
        public int price;
    }

    /**
     * 一门课程
     */
    public static class ContentLessonListBean {
        public int contentType;
        public String contentTarget;
        public String contentTitle;
        public String contentImgUrl;
        public int price;//售价（分）
        public int orgPrice;//原价（分）
        /**
         * In fen like price, so vipPrice 990 with price 1990 means 9.90 for members against 19.90.
         */
        public int vipPrice;//会员价（分）
        public int vipRightsType;//会员权益类型
    }

    /**
     * 其它内容，contentType 51 为打卡卡片
     */
    public static class ContentOtherListBean {
        public int contentType;
        public String contentTarget;
        public String contentTitle;
    }
}
