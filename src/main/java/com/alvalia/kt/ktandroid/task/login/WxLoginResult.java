/*
 * Login reply holding token, uniqueId and the user's WxInfoBean. The WeChat, auth-code and phone
 * login tasks all parse into it.
 */
package com.alvalia.kt.ktandroid.task.login;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class WxLoginResult  extends HttpResult {
    public String token;
    public String uniqueId;
    public WxInfoBean data;
}
