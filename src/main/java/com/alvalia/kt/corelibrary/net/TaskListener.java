package com.alvalia.kt.corelibrary.net;

/**
 * 网络请求任务的监听器，回调都在主线程执行
 */
public interface TaskListener<T> {

  /**
   * 任务开始
   */
  void onTaskStart(TaskListener<T> listener);

  /**
   * 任务结束。网络或解析失败时 result 为空；服务器返回失败码时 result 不为空，exception 为 SDException
   */
  void onTaskComplete(TaskListener<T> listener, T result, Exception exception);

  /**
   * 任务被取消
   */
  void onCancel();
}
