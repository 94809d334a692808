/*
 * Response type for ListenListMgrTask. It declares no fields beyond HttpResult.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ListenListMgrResult extends HttpResult {
}
