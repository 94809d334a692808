/*
 * Narrows TaskListener to onSucceed and onFailed, so each completion or cancel ends in one of
 * those two calls.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 忽略部分事件的监听器
 */
public abstract class SimpleTaskListener<T extends HttpResult> implements TaskListener<T> {

  @Override
  public final void onTaskStart(TaskListener<T> listener) {
    onTaskStart();
  }

  @Override
  public final void onTaskComplete(TaskListener<T> listener, T result,
      Exception exception) {
    if (result != null && result.isSuccess()) {
      onSucceed(result);
    } else {
      // SDException carries the server message; any other exception, or none, gets the generic
      // text.
      if (exception instanceof SDException) {
        // 传递服务器的错误信息
        onFailed(exception.getMessage());
      } else {
        // 网络或解析异常时传递通用提示
        onFailed("网络正在开小差，请稍后重试");
      }
    }
  }

  @Override
  public void onCancel() {
    // Cancel arrives as onFailed with an empty message; a server error with no msg also gives an
    // empty message.
    onFailed("");
  }

  /**
   * 任务开始
   */
  public void onTaskStart() {
  }

  /**
   * 请求成功
   */
  public abstract void onSucceed(T result);

  /**
   * 请求失败
   */
  public abstract void onFailed(String errMsg);


}
