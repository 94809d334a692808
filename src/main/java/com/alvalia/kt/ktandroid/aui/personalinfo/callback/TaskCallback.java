/*
 * Callbacks for one request, each naming it by id: start, typed result on completion, failure
 * message, or cancellation.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.callback;

public interface TaskCallback<T> {

    void onTaskStart(String TaskRequestId);

    void onTaskComplete(String TaskRequestId, T result);

    void onTaskFailure(String TaskRequestId, String resultMsg);

    void onCancel(String taskRequestId);
}
