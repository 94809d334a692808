package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 查询物流详情的结果，位于 data.information
 */
public class LogisticsResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public LogisticsBean information;
    }

    /**
     * Never null: without information an empty bean (no entries) is returned.
     */
    public LogisticsBean transResult2Bean() {
        if (data == null || data.information == null) {
            return new LogisticsBean();
        }
        return data.information;
    }
}
