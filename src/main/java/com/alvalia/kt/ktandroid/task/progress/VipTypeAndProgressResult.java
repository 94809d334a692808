/*
 * Plain holder pairing a lesson id with VIP info and an article progress record. Its
 * LessonVipInfoBean is the task.vip class, not the nested one in LearnLessonProcessResult. It has
 * its own int-typed progress class. It does not extend HttpResult, so it carries no response
 * status fields.
 */
package com.alvalia.kt.ktandroid.task.progress;

import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

public class VipTypeAndProgressResult {

    /**
     * lessonId : 88
     * lessonVipInfo : {"vipRightsType":1,"vipPrice":25,"singleSale":true}
     * progressInfo : {"articleId":26162,"articleName":"我最亲爱的","lastLearnTime":1542787975,"articleTotalTime":480,"learnProgress":100,"articleType":5,"lessonId":88}
     */

    private String lessonId;
    /**
     * Null when the lessonVipInfo key is absent.
     */
    private LessonVipInfoBean lessonVipInfo;
    private ProgressInfoBean progressInfo;

    /**
     * A String here, while the same key is a long in LearnLessonProcessResult. When Gson fills it
     * from a JSON number such as 88, it stores the text "88".
     */
    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public ProgressInfoBean getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfoBean progressInfo) {
        this.progressInfo = progressInfo;
    }

    public LessonVipInfoBean getLessonVipInfo() {
        return lessonVipInfo;
    }

    public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
        this.lessonVipInfo = lessonVipInfo;
    }

    /**
     * Mirrors the progress record in LearnLessonProcessResult but with int fields, so Gson fails
     * with a parse error on any value above 2147483647. The sample lastLearnTime of 1542787975
     * fits.
     */
    public static class ProgressInfoBean {
        /**
         * articleId : 26162
         * articleName : 我最亲爱的
         * lastLearnTime : 1542787975
         * articleTotalTime : 480
         * learnProgress : 100
         * articleType : 5
         * lessonId : 88
         */

        private int articleId;
        /**
         * Null when the key is absent.
         */
        private String articleName;
        private int lastLearnTime;
        private int articleTotalTime;
        /**
         * An int, so a missing key reads as 0, the same as an explicit 0.
         */
        private int learnProgress;
        private int articleType;
        /**
         * Repeats the outer lessonId as a number while the outer field is a String, so comparing
         * them needs a conversion. For example, String.valueOf(88) equals "88".
         */
        private int lessonId;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getArticleName() {
            return articleName;
        }

        public void setArticleName(String articleName) {
            this.articleName = articleName;
        }

        public int getLastLearnTime() {
            return lastLearnTime;
        }

        public void setLastLearnTime(int lastLearnTime) {
            this.lastLearnTime = lastLearnTime;
        }

        public int getArticleTotalTime() {
            return articleTotalTime;
        }

        public void setArticleTotalTime(int articleTotalTime) {
            this.articleTotalTime = articleTotalTime;
        }

        public int getLearnProgress() {
            return learnProgress;
        }

        public void setLearnProgress(int learnProgress) {
            this.learnProgress = learnProgress;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }
    }
}
