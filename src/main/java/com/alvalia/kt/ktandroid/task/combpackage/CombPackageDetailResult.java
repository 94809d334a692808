/*
 * Models the JSON reply for a combined package's detail request, as the result type that
 * CombPackageDetailTask parses into. The payload sits under data.information: one flat record of
 * sale, price and timing values, plus an attention block and two lists of nested beans.
 */
package com.alvalia.kt.ktandroid.task.combpackage;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.combpackage.AttentionInfoBean;
import com.alvalia.kt.ktandroid.model.combpackage.ProductInfoBean;
import com.alvalia.kt.ktandroid.model.combpackage.SelectedBean;

import java.util.ArrayList;

public class CombPackageDetailResult extends HttpResult {

    /**
     * Stays null when the reply has no data object, so callers must check it before reading
     * information.
     */
    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public String imgUrl;
            public int id;
            public int canBuy;
            public int buyCount;
            public long remainingTime;
            public int saleCount;
            public String desc;
            public int setMealCount;
            public int timeShowType;
            public String title;
            public String endTime;
            public int saleType;
            public int price;
            public String startHour;
            public String startDay;
            public int savePrice;
            public AttentionInfoBean attentionInfo;
            public ArrayList<SelectedBean> selected;
            public ArrayList<ProductInfoBean> productInfo;
        }
    }
}
