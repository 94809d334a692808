/*
 * Response shape for BindPhoneTask, where data.information carries the AccountBindBean.
 */
package com.alvalia.kt.ktandroid.task.bindphone;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class BindPhoneResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public AccountBindBean information;
    }
}
