/*
 * Response shape for the ten-day list, where data.information carries one page of TendayListBean
 * entries.
 */
package com.alvalia.kt.ktandroid.task.tendaylist;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class TendayListResult extends HttpResult {
    public DataBean data;

    public static class DataBean {
        public ArrayList<TendayListBean> information;
    }
}
