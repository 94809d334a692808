/*
 * Holds the task and the varargs array exactly as they were passed in.
 */
package com.sdk.base.framework.async;

/**
 * 发往主线程的消息内容：所属任务与结果或进度值
 */
final class AsyncTaskResult<Data> {

    final PriorityAsyncTask task;

    final Data[] data;

    @SafeVarargs
    AsyncTaskResult(PriorityAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
