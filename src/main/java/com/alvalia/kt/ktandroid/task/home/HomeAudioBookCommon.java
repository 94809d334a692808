/*
 * Plain data for one book entry on the home page. It holds cover images, title, description,
 * author, presenter, tag fields and VIP or price ints, plus two nested beans for recommendation
 * tags and book type details. It has no logic. Several fields go beyond the sample in the class
 * comment, such as desc, recommendTag, author and whaleId. Top-level fields are public, while the
 * nested beans keep private fields behind getters and setters.
 */
package com.alvalia.kt.ktandroid.task.home;

public class HomeAudioBookCommon {
    /**
     * bookType : 1
     * bookTypeInfo : {"bookTypeDesc":"string","bookVipType":0,"bookVipTypeDesc":"string"}
     * imgUrl : string
     * imgUrlOrg : string
     * lessonId : 0
     * tagInfo : string
     * tagType : 0
     * title : string
     */

    public int bookType;
    public BookTypeInfoBean bookTypeInfo;
    public String imgUrl;
    public String imgUrlOrg;
    public int lessonId;
    public String tagInfo;
    public int tagType;
    public String title;
    public String desc;
    public RecommendTagBean recommendTag;
    /**
     * 作者
     */
    public String author;
    /**
     * 主播名称
     */
    public String presenterName;
    /**
     * 主播头像
     */
    public String presenterAvatar;
    /**
     * These rights and price ints are kept as raw numbers; nothing in this class interprets them.
     */
    public int audioVipRightsType;
    public int vipRightsType;
    public int vipPriceType;
    public int price;

    /**
     * Holds three separate tag strings, each null until something sets it.
     */
    public static class RecommendTagBean {
        /**
         * hotTag : string
         * newBookTag : string
         * userRecommendTag : string
         */
        private String hotTag;
        private String newBookTag;
        private String userRecommendTag;

        public String getHotTag() {
            return hotTag;
        }

        public void setHotTag(String hotTag) {
            this.hotTag = hotTag;
        }

        public String getNewBookTag() {
            return newBookTag;
        }

        public void setNewBookTag(String newBookTag) {
            this.newBookTag = newBookTag;
        }

        public String getUserRecommendTag() {
            return userRecommendTag;
        }

        public void setUserRecommendTag(String userRecommendTag) {
            this.userRecommendTag = userRecommendTag;
        }
    }

    /**
     * Its bookTypeDesc field is declared below the other accessors; where a field sits in a Java
     * class has no effect on its use.
     */
    public static class BookTypeInfoBean {
        /**
         * bookTypeDesc : string
         * bookVipType : 0
         * bookVipTypeDesc : string
         */

        private int bookVipType;
        private String bookVipTypeDesc;

        public int getBookVipType() {
            return bookVipType;
        }

        public void setBookVipType(int bookVipType) {
            this.bookVipType = bookVipType;
        }

        public String getBookVipTypeDesc() {
            return bookVipTypeDesc;
        }

        public void setBookVipTypeDesc(String bookVipTypeDesc) {
            this.bookVipTypeDesc = bookVipTypeDesc;
        }

        private String bookTypeDesc;

        public String getBookTypeDesc() {
            return bookTypeDesc;
        }

        public void setBookTypeDesc(String bookTypeDesc) {
            this.bookTypeDesc = bookTypeDesc;
        }
    }
    /**
     * 鲸书id
     */
    public String whaleId;
}
