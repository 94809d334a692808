/*
 * Response body for the whale id lookup, carrying the resolved string id at
 * data.information.whaleId.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ArticleWhaleIdResult extends HttpResult {
    public DataBean data;

    public static class InformationBean {
        public String whaleId;
    }

    public static class DataBean {
        public InformationBean information;
    }
}
