/*
 * Parses the bookshelf list, reached through getData and getInformation; either step may return
 * null if that level was never set.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 书架列表，位于 data.information
 */
public class BookShelfResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<BookShelfBean> information;

        /**
         * Returns the stored list itself, in the order it was set.
         */
        public List<BookShelfBean> getInformation() {
            return information;
        }

        public void setInformation(List<BookShelfBean> information) {
            this.information = information;
        }
    }
}
