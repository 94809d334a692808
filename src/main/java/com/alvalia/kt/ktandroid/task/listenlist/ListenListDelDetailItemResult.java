package com.alvalia.kt.ktandroid.task.listenlist;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * desc: 删除听听夹单个产品
 */

public class ListenListDelDetailItemResult extends HttpResult {
}
