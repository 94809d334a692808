package com.alvalia.kt.ktandroid.task.push;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 注册推送ID返回数据
 */
public class RegisterIdResult extends HttpResult {
}
