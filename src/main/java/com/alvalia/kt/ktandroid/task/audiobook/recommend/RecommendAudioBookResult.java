/*
 * Parses the related-recommendations list from the data, information and recommendList levels.
 */
package com.alvalia.kt.ktandroid.task.audiobook.recommend;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

import java.util.List;

/**
 * 相关推荐（听书 / 电子书），位于 data.information.recommendList
 */
public class RecommendAudioBookResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public List<BookInfo> recommendList;
    }

    /**
     * Null when any level of the response is missing.
     */
    public List<BookInfo> getRecommendList() {
        if (data == null || data.information == null) {
            return null;
        }
        // Also null when information is present but recommendList is absent, so every caller must
        // check for null, unlike the channel list result.
        return data.information.recommendList;
    }
}
