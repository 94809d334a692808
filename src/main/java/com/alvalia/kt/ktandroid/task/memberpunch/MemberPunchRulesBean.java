package com.alvalia.kt.ktandroid.task.memberpunch;

/**
 * 会员打卡规则页中需购买的内容：书、课程与其它（打卡卡片等）
 */
public class MemberPunchRulesBean {

    /**
     * 一本书
     */
    public static class ContentBookListBean {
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
        public String contentTitle;
        public String contentImgUrl;
        public int price;//售价（分）
        public int orgPrice;//原价（分）
        public int vipPrice;//会员价（分）
        public int vipRightsType;//会员权益类型
    }

    /**
     * 其它内容，contentType 51 为打卡卡片
     */
    public static class ContentOtherListBean {
        public int contentType;
        public String contentTitle;
    }
}
