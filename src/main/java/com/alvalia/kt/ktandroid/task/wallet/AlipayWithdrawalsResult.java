/*
 * Response type for the withdrawal request, adding no fields.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class AlipayWithdrawalsResult extends HttpResult {
}
