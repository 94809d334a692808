/*
 * Typed result for VipFreeReceiveTask; it adds no fields, so only what HttpResult holds is
 * available.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class VipFreeReceiveResult extends HttpResult {
}
