/*
 * Read-only data holder for a shipment's carrier, status code and tracking entries. There are no
 * setters, so the fields keep their defaults unless they are filled reflectively during parsing.
 */
package com.alvalia.kt.ktandroid.task.vip;

import java.util.List;

/**
 * 物流详情：快递公司、状态与轨迹（最新的在前）
 */
public class LogisticsBean {

    /**
     * 已签收
     */
    public static final int STATUS_SIGN_IN = 3;

    private String logisticsCom;//快递公司
    private int status;//物流状态
    private List<LogisticsItemBean> logistics;

    public String getLogisticsCom() {
        return logisticsCom;
    }

    /**
     * Compare with STATUS_SIGN_IN (3) to detect a delivered parcel; other codes are not named
     * here.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Null when the response has no entries array. The empty bean that LogisticsResult falls back
     * to also returns null here.
     */
    public List<LogisticsItemBean> getLogistics() {
        return logistics;
    }

    /**
     * 一条物流轨迹
     */
    public static class LogisticsItemBean {

        private String context;//轨迹描述
        private String ftime;//时间

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }
}
