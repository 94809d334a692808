/*
 * Response model for the exchange tips request, with the tip text at data.information.text;
 * neither nesting level is null-checked here.
 */
package com.alvalia.kt.ktandroid.task.exchange;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class GetExchangeTipsResult extends HttpResult {
    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public String text;
        }
    }
}
