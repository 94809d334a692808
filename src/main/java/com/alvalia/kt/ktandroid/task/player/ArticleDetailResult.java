/*
 * Response body for the article detail request, holding the ArticleDetailBean under
 * data.information.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ArticleDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public ArticleDetailBean information;
    }
}
