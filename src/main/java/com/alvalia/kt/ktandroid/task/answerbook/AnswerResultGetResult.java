/*
 * Holds the parsed reply of the answer-result request: the HttpResult base plus a data wrapper
 * whose information block carries an avatar, a description, a tag list, a remaining time and a
 * list of lesson entries. AnswerRltBean.converNetRlt2LocalBean reads these objects and copies them
 * into local fields. Because it checks for null at each level, data, information and both lists
 * may arrive null here.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * Note：答题结果数据载体
 */

public class AnswerResultGetResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }
    }

    public static class InformationBean {
        public String userAvatar;
        public String resultDesc;
        public List<String> resultTags;

        public long remainTime;
        public List<LessionItem> lessonList;
    }

    public static class LessionItem {
        public int viewCount;
        public int lessonType;
        public String lessonId;
        public String title;
        public String lessonDesc;
        public String img;
        public int orgPrice;
        public String price;
        public String sale;
        public boolean isBuy;

        /**
         * An entry built through this constructor starts with empty strings and sale "0.5". Its
         * price stays null, and its numbers and isBuy keep their Java defaults.
         */
        public LessionItem() {
            this.lessonId = "";
            this.title = "";
            this.lessonDesc = "";
            this.img = "";
            this.sale = "0.5";
        }
    }
}
