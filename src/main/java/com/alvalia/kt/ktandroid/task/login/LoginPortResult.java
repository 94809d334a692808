/*
 * Login reply carrying a token and the user's WxInfoBean directly in data.
 */
package com.alvalia.kt.ktandroid.task.login;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class LoginPortResult extends HttpResult {
    public String token;
    public WxInfoBean data;
}
