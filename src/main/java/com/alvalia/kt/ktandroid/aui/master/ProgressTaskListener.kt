/*
 * Listener for progress reports whose outcome does not matter: all three callbacks are empty, so
 * start, completion, failure and cancellation leave the page unchanged.
 */
package com.alvalia.kt.ktandroid.aui.master

import com.alvalia.kt.corelibrary.net.HttpResult
import com.alvalia.kt.corelibrary.net.TaskListener

/**
 * 上报讲书学习进度的回调：进度只需上报，结果不影响页面
 */
class ProgressTaskListener : TaskListener<HttpResult> {
    override fun onTaskStart(listener: TaskListener<HttpResult>?) {
    }

    override fun onTaskComplete(listener: TaskListener<HttpResult>?, result: HttpResult?, exception: Exception?) {
    }

    override fun onCancel() {
    }
}
