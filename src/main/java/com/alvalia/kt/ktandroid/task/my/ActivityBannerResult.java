package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 我的页面的活动 banner 列表，位于 data.information
 */
public class ActivityBannerResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<SafeActivityBanner> information;
    }

    /**
     * Null when the response holds no list.
     */
    public List<SafeActivityBanner> getActivityList() {
        return data == null ? null : data.information;
    }
}
