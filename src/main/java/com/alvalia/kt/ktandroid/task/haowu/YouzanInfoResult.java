/*
 * Response model for the YOUZAN_INFO call: data holds an access token plus one cookie name and
 * value.
 */
package com.alvalia.kt.ktandroid.task.haowu;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class YouzanInfoResult extends HttpResult {


    public DataBean data;



    public static class DataBean {

        public String access_token;
        public String cookie_key;
        public String cookie_value;
    }
}
