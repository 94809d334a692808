/*
 * Gson target for the lesson-progress query. data.information is a list with one entry per lesson.
 * Each entry holds the lesson id, a progress record, a VIP info object and an overall progress
 * number. Ids and times are long here, so values above the int range still parse, unlike the int
 * fields in VipTypeAndProgressResult.
 */
package com.alvalia.kt.ktandroid.task.progress;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class LearnLessonProcessResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is absent and empty for an empty JSON array, so null-check before
         * iterating. Element order follows the JSON array.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        public static class InformationBean {
            /**
             * lessonId : 88
             * progressInfo : {"articleId":26162,"articleName":"我最亲爱的","lastLearnTime":1542787975,"articleTotalTime":480,"learnProgress":100,"articleType":5,"lessonId":88}
             */

            private long lessonId;
            /**
             * Null when the entry has no progressInfo object, so check it before reading article
             * fields.
             */
            private ProgressInfoBean progressInfo;
            /**
             * Null when the lessonVipInfo key is absent.
             */
            private LessonVipInfoBean lessonVipInfo;
            /**
             * A primitive, so a missing key reads as 0. The sample above has no such key, so 0
             * cannot tell an absent value from zero progress.
             */
            private int lessonTotalProgress;


            public long getLessonId() {
                return lessonId;
            }

            public void setLessonId(long lessonId) {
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

            public int getLessonTotalProgress() {
                return lessonTotalProgress;
            }

            public void setLessonTotalProgress(int lessonTotalProgress) {
                this.lessonTotalProgress = lessonTotalProgress;
            }

            /**
             * Every numeric field here is a long. Gson fills the fields by reflection from JSON
             * numbers, so a value such as articleId 26162 parses directly, and a missing key
             * leaves 0.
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

                private long articleId;
                /**
                 * Null when the key is absent.
                 */
                private String articleName;
                private long lastLearnTime;
                private long articleTotalTime;
                private long learnProgress;
                private long articleType;
                private long lessonId;

                public long getArticleId() {
                    return articleId;
                }

                public void setArticleId(long articleId) {
                    this.articleId = articleId;
                }

                public String getArticleName() {
                    return articleName;
                }

                public void setArticleName(String articleName) {
                    this.articleName = articleName;
                }

                public long getLastLearnTime() {
                    return lastLearnTime;
                }

                public void setLastLearnTime(long lastLearnTime) {
                    this.lastLearnTime = lastLearnTime;
                }

                public long getArticleTotalTime() {
                    return articleTotalTime;
                }

                public void setArticleTotalTime(long articleTotalTime) {
                    this.articleTotalTime = articleTotalTime;
                }

                public long getLearnProgress() {
                    return learnProgress;
                }

                public void setLearnProgress(long learnProgress) {
                    this.learnProgress = learnProgress;
                }

                public long getArticleType() {
                    return articleType;
                }

                /**
                 * Takes an int while the field and getter use long, and the int widens on
                 * assignment. Gson sets fields directly rather than through setters, so this
                 * signature does not affect parsing.
                 */
                public void setArticleType(int articleType) {
                    this.articleType = articleType;
                }

                /**
                 * In the sample this repeats the outer entry's lessonId (88 in both), but the code
                 * never checks that the two match.
                 */
                public long getLessonId() {
                    return lessonId;
                }

                public void setLessonId(long lessonId) {
                    this.lessonId = lessonId;
                }
            }

            /**
             * Nested type separate from com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean. The
             * two do not convert into each other.
             */
            public static class LessonVipInfoBean {
                /**
                 * vipRightsType : 1
                 * vipPrice : 0
                 * singleSale : true
                 */

                private int vipRightsType;//vip权限类型
                /**
                 * A whole-number int, so a fractional JSON price such as 25.5 makes Gson throw
                 * while parsing.
                 */
                private int vipPrice;//vip价格
                /**
                 * A primitive boolean, so a missing key reads as false.
                 */
                private boolean singleSale;//是否单独销售

                /**
                 * Returns 0 when the key was missing, because the field is a primitive int.
                 */
                public int getVipRightsType() {
                    return vipRightsType;
                }

                public void setVipRightsType(int vipRightsType) {
                    this.vipRightsType = vipRightsType;
                }

                public int getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(int vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public boolean isSingleSale() {
                    return singleSale;
                }

                public void setSingleSale(boolean singleSale) {
                    this.singleSale = singleSale;
                }
            }
        }
    }
}
