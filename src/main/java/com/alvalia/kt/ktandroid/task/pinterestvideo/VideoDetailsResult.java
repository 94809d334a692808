/*
 * Response body for one video's details. getSafeData reaches data.information in one step and
 * returns either the SafeVideoBean or null, so callers need only one null check.
 */
package com.alvalia.kt.ktandroid.task.pinterestvideo;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 视频详情，位于 data.information
 */
public class VideoDetailsResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public SafeVideoBean information;

        public SafeVideoBean getInformation() {
            return information;
        }
    }

    /**
     * Null when the response holds no video.
     */
    public SafeVideoBean getSafeData() {
        return data == null ? null : data.information;
    }
}
