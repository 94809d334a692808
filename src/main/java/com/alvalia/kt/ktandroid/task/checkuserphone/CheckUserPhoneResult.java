/*
 * Result type for the phone check request, adding no fields to HttpResult.
 */
package com.alvalia.kt.ktandroid.task.checkuserphone;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class CheckUserPhoneResult extends HttpResult {
}
