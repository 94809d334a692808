/*
 * Response shape for the activity detail request, with the payload under data.information as a
 * SafeActivityBanner.
 */
package com.alvalia.kt.ktandroid.task.activtiydetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;

public class ActivityDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public SafeActivityBanner information;
    }
}
