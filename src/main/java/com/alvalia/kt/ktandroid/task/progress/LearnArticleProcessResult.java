/*
 * Response body listing learning progress per article under data.information. For each article it
 * gives the id, last learning time, total length, progress and type, all as long values. The list
 * stays null when it is never assigned, so check it before iterating.
 */
package com.alvalia.kt.ktandroid.task.progress;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 章节的学习进度列表，位于 data.information
 */
public class LearnArticleProcessResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * 一个章节的学习进度
         */
        public static class InformationBean {

            private long articleId;
            private long lastLearnTime;//最后一次学习时间
            private long articleTotalTime;//总时长
            /**
             * No unit is fixed here. Any ratio a caller forms from learnProgress and
             * articleTotalTime has to handle a total of 0, the default when the field is unset.
             */
            private long learnProgress;//学习进度
            private long articleType;//章节类型

            public long getArticleId() {
                return articleId;
            }

            public long getLastLearnTime() {
                return lastLearnTime;
            }

            public long getArticleTotalTime() {
                return articleTotalTime;
            }

            public long getLearnProgress() {
                return learnProgress;
            }

            public long getArticleType() {
                return articleType;
            }
        }
    }
}
