/*
 * Login reply whose user info sits one level deeper, under data.information, next to a top-level
 * token.
 */
package com.alvalia.kt.ktandroid.task.login;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class LoginResult extends HttpResult{
    public String token;
    public DataBean data;

    public static class DataBean{
        public WxInfoBean information;
    }


}
