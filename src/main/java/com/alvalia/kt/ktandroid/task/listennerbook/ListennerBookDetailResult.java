/*
 * Parses the book-list detail reply. transResult2Bean returns data.information as is, so a data
 * object that lacks information yields null just as a missing data object does.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 书单详情及其一页有声书，位于 data.information
 */
public class ListennerBookDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public ListennerBookDetailBean information;
    }

    /**
     * Null when the response holds no detail.
     */
    public ListennerBookDetailBean transResult2Bean() {
        if (data == null) {
            return null;
        }
        return data.information;
    }
}
