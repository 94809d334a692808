package com.alvalia.kt.ktandroid.task.grouppurchase;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 填写收货信息
 */

public class ReceiveGoodsInfoResult extends HttpResult{
}
