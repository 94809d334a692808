/*
 * Holds one featured term entry in private fields behind getters and setters. The fields cover the
 * book shown, reserve and play flags, a term id, and the term date split into year, month, day and
 * full date strings. They also hold a style code and a seconds count. The book data uses the
 * nested static AudioBookCommonBean declared below, not the top-level homelabel class of that
 * name. Inside it, a nested RecommendTagBean holds three tag strings. HomeChoseInfo.bigshot holds
 * a list of these entries. No method does more than read or write a single field.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

public class BigShotBean {

    /**
     * Resolves to the nested BigShotBean.AudioBookCommonBean below, because a member class shadows
     * the top-level class of the same name in this package.
     */
    private AudioBookCommonBean audioBookCommon;
    private boolean reserve;//目前用于 本期预告 是否已经预约
    private boolean canPlay;
    private int termId;
    private String termMonth;
    private String termDay;/*中文化 比如：8月12日*/
    private String termDate;
    private String termYear;

    /**
     * Kept as a String, so compare it with "1", "2" or "3", not with int values.
     */
    private String style;/*1.本期预告，2.本期直播，3.历史回放*/
    /**
     * A plain int with no range check; its unit is not fixed here.
     */
    private int second;


    /**
     * A boolean read through the is prefix, as with isCanPlay.
     */
    public boolean isReserve() {
        return reserve;
    }

    /**
     * Changes reserve in place on this instance, so every holder of the same object sees the new
     * value.
     */
    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Returns null if nothing has been set, so callers must check before reading the book data.
     */
    public AudioBookCommonBean getAudioBookCommon() {
        return audioBookCommon;
    }

    public void setAudioBookCommon(AudioBookCommonBean audioBookCommon) {
        this.audioBookCommon = audioBookCommon;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * termDate is stored apart from termYear, termMonth and termDay. No setter keeps the four in
     * step.
     */
    public String getTermDate() {
        return termDate;
    }

    public void setTermDate(String termDate) {
        this.termDate = termDate;
    }

    public String getTermDay() {
        return termDay;
    }

    public void setTermDay(String termDay) {
        this.termDay = termDay;
    }

    /**
     * termId is an int here, but it is a long in BigShotVO.
     */
    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getTermMonth() {
        return termMonth;
    }

    public void setTermMonth(String termMonth) {
        this.termMonth = termMonth;
    }

    public String getTermYear() {
        return termYear;
    }

    public void setTermYear(String termYear) {
        this.termYear = termYear;
    }


    /**
     * Static, so it can be built without a BigShotBean. Unlike the homeblock class, it has no
     * author, play count, avatar or tag info. Its lessonId is a primitive int, so an absent id
     * reads as 0.
     */
    public static class AudioBookCommonBean {

        /**
         * BookTypeInfo comes from the vip package, not from homeblock's BookTypeInfoBean.
         */
        private BookTypeInfo bookTypeInfo;
        private int audioVipRightsType;
        private String desc;
        private String imgUrl;
        private int lessonId;
        private int price;
        /**
         * Resolves to the RecommendTagBean nested below, not to homeblock's.
         */
        private RecommendTagBean recommendTag;
        private int tagType;
        private String title;
        private int vipPriceType;
        private int vipRightsType;
        private String whaleId;
        private String presenterName;

        public BookTypeInfo getBookTypeInfo() {
            return bookTypeInfo;
        }

        public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
            this.bookTypeInfo = bookTypeInfo;
        }

        public int getAudioVipRightsType() {
            return audioVipRightsType;
        }

        public void setAudioVipRightsType(int audioVipRightsType) {
            this.audioVipRightsType = audioVipRightsType;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Gives 0 when no id was set, since the field is a primitive int.
         */
        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public RecommendTagBean getRecommendTag() {
            return recommendTag;
        }

        public void setRecommendTag(RecommendTagBean recommendTag) {
            this.recommendTag = recommendTag;
        }

        public int getTagType() {
            return tagType;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVipPriceType() {
            return vipPriceType;
        }

        public void setVipPriceType(int vipPriceType) {
            this.vipPriceType = vipPriceType;
        }

        public int getVipRightsType() {
            return vipRightsType;
        }

        public void setVipRightsType(int vipRightsType) {
            this.vipRightsType = vipRightsType;
        }

        /**
         * whaleId is a String here, but it is a long in BigShotVO.
         */
        public String getWhaleId() {
            return whaleId;
        }

        public void setWhaleId(String whaleId) {
            this.whaleId = whaleId;
        }

        public String getPresenterName() {
            return presenterName;
        }

        public void setPresenterName(String presenterName) {
            this.presenterName = presenterName;
        }

        /**
         * Holds three separate tag strings, each null until set; nothing here picks one of them.
         */
        public static class RecommendTagBean {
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
    }
}
