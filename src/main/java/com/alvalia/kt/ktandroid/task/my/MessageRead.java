/*
 * Adds nothing to HttpResult; reply type for MessageReadTask, GroupbuyMsgReadTask and
 * ClearNewFansRedPointTask.
 */
package com.alvalia.kt.ktandroid.task.my;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class MessageRead extends HttpResult {
}
