/*
 * Holds an article detail reply: data wraps information, which carries the detail text, a detail
 * URL and an image URL.
 */
package com.alvalia.kt.ktandroid.task.audiobook.articledetail;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class GetAudioBookArticleDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

    }

    public static class InformationBean {
        public String detail;
        public String detailUrl;
        public String imgUrl;
    }
}
