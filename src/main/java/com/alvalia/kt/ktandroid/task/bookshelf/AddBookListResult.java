/*
 * Parses the response of creating or renaming a book list, reached through getData, getInformation
 * and getId; either bean may be null if that level was never set.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 新建或重命名书单的结果，书单 id 位于 data.information.id
 */
public class AddBookListResult extends HttpResult {

    private DataBean data;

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

        /**
         * A primitive long, so it reads 0 until set.
         */
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
