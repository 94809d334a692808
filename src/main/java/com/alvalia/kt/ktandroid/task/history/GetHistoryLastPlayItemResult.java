/*
 * Response model for the last-played-item query: data.information names the item by whaleId and
 * catalogWhaleId and carries its int progress.
 */
package com.alvalia.kt.ktandroid.task.history;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class GetHistoryLastPlayItemResult extends HttpResult {


    public DataBean data;


    public static class DataBean {

        public InforBean information;

    }

    public static class InforBean {

        public String whaleId;
        public int progress;
        public String catalogWhaleId;

    }



}
