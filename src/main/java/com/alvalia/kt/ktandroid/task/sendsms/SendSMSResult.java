/*
 * Reply type shared by the sendsms tasks here: a token string and a data object with no fields.
 */
package com.alvalia.kt.ktandroid.task.sendsms;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 发送验证码请求结果
 */

public class SendSMSResult extends HttpResult {
    public String token;
    public DataBean data;

    public static class DataBean{
    }
}
