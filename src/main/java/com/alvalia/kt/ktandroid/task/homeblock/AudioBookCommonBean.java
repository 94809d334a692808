/*
 * Holds one audiobook's display data: author, cover images, title, presenter, play count, price,
 * and the VIP, tag and book type codes. A nested bean holds three recommendation tag strings.
 * BigShotVO holds an instance as its audioBookCommon.
 */
package com.alvalia.kt.ktandroid.task.homeblock;

public class AudioBookCommonBean {

    public String author;
    public int bookType;
    public com.alvalia.kt.ktandroid.task.homeblock.BookTypeInfoBean bookTypeInfo;
    public int audioVipRightsType;
    public String desc;
    public String imgUrl;
    public String imgUrlOrg;
    /**
     * A boxed Long, so an id that was never set reads as null rather than 0.
     */
    public Long lessonId;
    public String playCount;
    public String presenterAvatar;
    public String presenterName;
    public int price;
    public com.alvalia.kt.ktandroid.task.homeblock.AudioBookCommonBean.RecommendTagBean recommendTag;
    public int tagType;
    public String tagInfo;
    public String title;
    public int vipPriceType;
    public int vipRightsType;
    public String whaleId;
    public String bookVipTypeDesc;

    public static class RecommendTagBean {
        public String hotTag;
        public String newBookTag;
        public String userRecommendTag;
    }
}
