/*
 * Parses the answer-for-a-book entry. status selects one of three states, and title and desc give
 * its text. The fields are public and are also returned by getters, so both routes read the same
 * values.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 我的页面“答题送书”入口，位于 data.information
 */
public class AnswerGivingBookResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            /**
             * 1 可答题，2 已获赠书，3 查看结果
             */
            public int status;
            /**
             * Shown as received; unlike desc, it carries no highlight markers.
             */
            public String title;
            /**
             * 描述，{} 包住的部分高亮
             */
            public String desc;
        }
    }
}
