/*
 * Data holder for one section of the membership purchase page: a title and a list of recommended
 * courses. Each course carries an id, a title, an image and an original price. Both classes have
 * plain getters and setters with no checks, and recommends stays null when the response has none.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import java.util.List;

/**
 * 会员购买页“会员免费课程”模块
 */
public class FromLessonsBean {

    private String title;
    private List<RecommendsBean> recommends;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean.
     */
    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setRecommends(List<RecommendsBean> recommends) {
        this.recommends = recommends;
    }

    /**
     * 一门会员免费课程
     */
    public static class RecommendsBean {

        /**
         * A long, like the lesson ids in the other purchase-page beans.
         */
        private long lessonId;
        private String title;
        private String imgUrl;
        private int orgPrice;//原价（分）

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getOrgPrice() {
            return orgPrice;
        }

        /**
         * Amount in fen; for example, 9900 is 99.00 yuan.
         */
        public void setOrgPrice(int orgPrice) {
            this.orgPrice = orgPrice;
        }
    }
}
