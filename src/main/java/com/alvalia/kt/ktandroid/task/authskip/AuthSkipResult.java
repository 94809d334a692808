/*
 * Response shape for AuthSkipTask, where data.information carries the AuthSkipInfo.
 */
package com.alvalia.kt.ktandroid.task.authskip;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class AuthSkipResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public AuthSkipInfo information;
    }
}
