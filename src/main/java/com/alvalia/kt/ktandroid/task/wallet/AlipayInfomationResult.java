/*
 * Response type for the Alipay information request, adding no fields.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class AlipayInfomationResult extends HttpResult {
}
