/*
 * Response shape for the purchase history request: data.information.records holds one
 * RechargeRecord per entry, with its time, duration and type all kept as strings.
 */
package com.alvalia.kt.ktandroid.task.viptask.purchase;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class NewPurchaseHistoryResult extends HttpResult {
    public DataBean data;

    public class DataBean {
        public Information information;

        public class Information {
            public List<RechargeRecord> records;

            public class RechargeRecord{
                public long id;
                public String obtainWay;
                public String operateTime;
                public String changeVipDuration;
                public String vipType;
            }
        }
    }
}
