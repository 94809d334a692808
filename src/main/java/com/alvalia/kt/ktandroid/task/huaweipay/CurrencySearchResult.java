/*
 * Reply shape for the currency search: the fields HttpResult declares, then a data object holding
 * one information record of two ints and a long user id.
 */
package com.alvalia.kt.ktandroid.task.huaweipay;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class CurrencySearchResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public int sdCurrency;
            public int userCurrencyStatus;
            public long userId;
        }
    }
}
