/*
 * Response model shared by the code-info and exchange tasks, with data.information carrying the
 * ExchangeTotalInfo for the code.
 */
package com.alvalia.kt.ktandroid.task.exchange;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeTotalInfo;

/**
 * @desc: 数据兑换
 */
public class NewCodeExchangeResult extends HttpResult {

    public DataBean data;


    public static class DataBean {

        public ExchangeTotalInfo information;

    }
}
