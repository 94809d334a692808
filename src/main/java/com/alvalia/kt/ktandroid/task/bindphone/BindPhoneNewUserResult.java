/*
 * Response type with no fields beyond HttpResult; BindPhoneNewUserTask parses into WxLoginResult
 * instead.
 */
package com.alvalia.kt.ktandroid.task.bindphone;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class BindPhoneNewUserResult extends HttpResult {
}
