/*
 * Response body for the article list request. data.information carries the total article count,
 * the catalog id, the ArticleBean list and reporting data.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;

import java.util.List;

public class ArticleListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public int articleTotal;
        public String catalogWhaleId;
        public List<ArticleBean> articleList;

        public ShenceDataInfo reportedData;
    }
}
